/*
 * Shows a text label in a popup that floats above the progress bar and follows the current
 * progress. A SizeSyncPreDrawListener copies the bar's measured size into mViewWidth and
 * mViewHeight before each draw. setSeekBarText sets the text and first shows the popup, and every
 * onDraw then moves the popup to the progress position.
 */
package com.drasavia.courier.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasavia.courier.R;

public class CustomProgressBar extends ProgressBar {
    
    private TextView mTvProgress;
    
    private PopupWindow mPopupWindow;
    
    private View mView;
    
    private LayoutInflater mInflater;
    
    private double mOneStep;
    
    /**
     * Package-visible so SizeSyncPreDrawListener can write them; both stay 0 until the first
     * pre-draw pass.
     */
    int mViewWidth;
    
    int mViewHeight;
    
    public CustomProgressBar(Context context) {
        super(context);
        init(context);
    }
    
    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context ctx) {
        mInflater = LayoutInflater.from(ctx);
        mView = mInflater.inflate(R.layout.popupwindow_upgrade_progress, null);
        mTvProgress = (TextView) mView.findViewById(R.id.mTvProgress);
        // The freshly inflated label has not been laid out, so the popup is created at 0 by 0;
        // onDraw later gives it the label's measured size through update.
        mPopupWindow = new PopupWindow(mView, mView.getWidth(), mView.getHeight(), true);
        ViewTreeObserver vto = this.getViewTreeObserver();
        vto.addOnPreDrawListener(new SizeSyncPreDrawListener(this));
    }
    
    public void setSeekBarText(String text) {
        mTvProgress.setText(text);
        // showAsDropDown anchors at the bar's bottom-left, so shifting up by label height plus bar
        // height puts the label just above the bar, centered on its left end.
        mPopupWindow.showAsDropDown(this, -getViewWidth(mView) / 2, -(getViewHeight(mView) + mViewHeight));
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // The label's popup belongs to the screen's window and goes with the bar.
        mPopupWindow.dismiss();
        super.onDetachedFromWindow();
    }

    private int getViewWidth(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }
    
    private int getViewHeight(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
    
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pixels per progress unit: a 400 px bar with max 100 gives 4, so progress 25 sits at x
        // 100 and a 60 px label starts at x 70.
        mOneStep = ((double) mViewWidth * 1) / ((double) getMax());
        int left = (int) (getProgress() * mOneStep);
        int moveX = left - getViewWidth(mView) / 2;
        int moveY = -(getViewHeight(mView) + mViewHeight);
        if (mPopupWindow != null) {
            // Any exception from update is swallowed, so the bar keeps drawing even when the popup
            // cannot be moved.
            try {
                mPopupWindow.update(CustomProgressBar.this, moveX, moveY, getViewWidth(mView), getViewHeight(mView));
            } catch (Exception e) {
            }
        }
    }
}
