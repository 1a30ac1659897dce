/*
 * Title bar built from the common_header layout, with a left panel, a right panel and a title
 * between them, plus a bottom divider. Each panel holds a text and an image. The setters fill
 * these and then switch visibility so the panel shows text only, image only, or both. Click
 * listeners attach to whole panels rather than to the text or image. show, hide and hideBottomLine
 * toggle the bar and its divider.
 */
package com.drasavia.courier.basicModule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavia.courier.R;

public class HeaderView extends LinearLayout {

	private LinearLayout ll_leftPanellib;

	private LinearLayout ll_rightPanellib;

	private ImageView iv_leftlib;

	private ImageView iv_rightlib;
	private TextView tv_leftlib;

	private TextView tv_rightlib;

	private TextView tv_titlelib;

	private View view_bottomLine;

	/**
	 * defStyle is accepted but not passed on; all three constructors end in initView.
	 */
	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.initView(context);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeaderView(Context context) {
		this(context, null);
	}

	private void initView(Context context) {
		// Inflating with this as root attaches the layout's children directly to this
		// LinearLayout, which is why the findViewById lookups below find them.
		this.setBackgroundResource(R.color.common_header_background);
		// 抓取布局填充
		LayoutInflater.from(context).inflate(R.layout.common_header, this);
		this.view_bottomLine = this.findViewById(R.id.view_bottomLine);
		this.ll_leftPanellib = (LinearLayout) this
				.findViewById(R.id.ll_leftPanellib);
		this.ll_rightPanellib = (LinearLayout) this
				.findViewById(R.id.ll_rightPanellib);
		this.iv_leftlib = (ImageView) this.findViewById(R.id.iv_leftlib);
		this.tv_leftlib = (TextView) this.findViewById(R.id.tv_leftlib);
		this.iv_rightlib = (ImageView) this.findViewById(R.id.iv_rightlib);
		this.tv_rightlib = (TextView) this.findViewById(R.id.tv_rightlib);
		this.tv_titlelib = (TextView) this.findViewById(R.id.tv_titlelib);
	}

	public LinearLayout getLeftPanel() {
		return ll_leftPanellib;
	}

	public LinearLayout getRightPanel() {
		return ll_rightPanellib;
	}

	public TextView getLeftText() {
		return tv_leftlib;
	}

	public TextView getRightText() {
		return tv_rightlib;
	}

	public TextView getTitleText() {
		return tv_titlelib;
	}

	/**
	 * The text setters switch the left panel to text only and hide the image.
	 */
	public void setLeftText(int resId) {
		if (this.tv_leftlib != null) {
			this.tv_leftlib.setText(resId);
		}
		this.showLeftText();
	}

	public void setLeftText(String leftText) {
		if (this.tv_leftlib != null) {
			this.tv_leftlib.setText(leftText);
		}
		this.showLeftText();
	}

	/**
	 * Image only: the left text is hidden.
	 */
	public void setLeftImg(int resId) {
		if (this.iv_leftlib != null) {
			this.iv_leftlib.setImageResource(resId);
		}
		this.showLeftImg();
	}

	/**
	 * Both text and image become visible; textId and ivId are resource ids.
	 */
	public void setLeftPanel(int textId, int ivId) {
		if (this.tv_leftlib != null) {
			this.tv_leftlib.setText(textId);
		}
		if (this.iv_leftlib != null) {
			this.iv_leftlib.setImageResource(ivId);
		}
		this.showLeftPanel();
	}

	public void setLeftPanel(String leftText, int ivId) {
		if (this.tv_leftlib != null) {
			this.tv_leftlib.setText(leftText);
		}
		if (this.iv_leftlib != null) {
			this.iv_leftlib.setImageResource(ivId);
		}
		this.showLeftPanel();
	}

	/**
	 * The right side follows the same scheme as the left: text only, image only, or both,
	 * depending on the setter called last.
	 */
	public void setRightText(int resId) {
		if (this.tv_rightlib != null) {
			this.tv_rightlib.setText(resId);
		}
		this.showRightText();
	}

	public void setRightText(String rightText) {
		if(this.tv_rightlib != null){
			this.tv_rightlib.setText(rightText);
		}
		this.showRightText();
	}


	public void setRightImg(int resId) {
		if (this.iv_rightlib != null) {
			this.iv_rightlib.setImageResource(resId);
		}
		this.showRightImg();
	}

	public void setRightPanel(int textId, int ivId) {
		if (this.tv_rightlib != null) {
			this.tv_rightlib.setText(textId);
		}
		if (this.iv_rightlib != null) {
			this.iv_rightlib.setImageResource(ivId);
		}
		this.showRightPanel();
	}

	public void setRightPanel(String rightText, int ivId) {
		if (this.tv_rightlib != null) {
			this.tv_rightlib.setText(rightText);
		}
		if (this.iv_rightlib != null) {
			this.iv_rightlib.setImageResource(ivId);
		}
		this.showRightPanel();
	}

	/**
	 * The title keeps the visibility it has in the layout; only its text changes.
	 */
	public void setTitle(int resId) {
		if (this.tv_titlelib != null) {
			this.tv_titlelib.setText(resId);
		}
	}

	public void setTitle(String titleText) {
		if (this.tv_titlelib != null) {
			this.tv_titlelib.setText(titleText);
		}
	}

	/**
	 * These helpers use the views without null checks, so they rely on initView having found every
	 * one of them.
	 */
	private void showLeftText() {
		this.tv_leftlib.setVisibility(View.VISIBLE);
		this.iv_leftlib.setVisibility(View.GONE);
	}

	/**
	 * Public so a caller can switch back to the image without setting it again.
	 */
	public void showLeftImg() {
		this.tv_leftlib.setVisibility(View.GONE);
		this.iv_leftlib.setVisibility(View.VISIBLE);
	}

	private void showLeftPanel() {
		this.tv_leftlib.setVisibility(View.VISIBLE);
		this.iv_leftlib.setVisibility(View.VISIBLE);
	}

	private void showRightText() {
		this.tv_rightlib.setVisibility(View.VISIBLE);
		this.iv_rightlib.setVisibility(View.GONE);
	}

	public void showRightImg() {
		this.tv_rightlib.setVisibility(View.GONE);
		this.iv_rightlib.setVisibility(View.VISIBLE);
	}

	private void showRightPanel() {
		this.tv_rightlib.setVisibility(View.VISIBLE);
		this.iv_rightlib.setVisibility(View.VISIBLE);
	}

	/**
	 * Makes the whole left panel clickable, so taps anywhere in it, on the text or the image,
	 * reach the listener.
	 */
	public void setOnLeftClickListener(OnClickListener listener) {
		if(this.ll_leftPanellib != null){
			this.ll_leftPanellib.setClickable(true);
			this.ll_leftPanellib.setOnClickListener(listener);
		}

	}

	public void setOnRightClickListener(OnClickListener listener) {
		if(this.ll_rightPanellib != null){
			this.ll_rightPanellib.setClickable(true);
			this.ll_rightPanellib.setOnClickListener(listener);
		}

	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE also frees the bar's space in the parent layout.
	 */
	public void hide() {
		this.setVisibility(View.GONE);
	}

	public void hideBottomLine(){
		if(this.view_bottomLine != null){
			this.view_bottomLine.setVisibility(View.GONE);
		}

	}

}
