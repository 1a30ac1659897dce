/*
 * Full-screen popup of five status filter entries, whose rows all share the click listener passed
 * in. setSelect reads the static DeliveryRecordActivity.filterType, has clearSelect reset all five
 * entries, and then marks one by enabling its text and showing its check image. Touches on the
 * content view go to FilterTouchListener, which dismisses the popup when a finger lifts outside
 * the ll_popLayout block.
 */
package com.drasavia.courier.deliveryRecord.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.home.DeliveryRecordActivity;

public class FilterPopwindow extends PopupWindow
{

    private RelativeLayout rl_havaTake, rl_noTake, rl_filterDefault, rl_timeoutNoTake, rl_getBack;
    private TextView tv_havaTake, tv_noTake, tv_filterDefault, tv_timeoutNoTake, tv_getBack;
    private ImageView iv_havaTake, iv_noTake, iv_filterDefault, iv_timeoutNoTake, iv_getBack;
    private Context context;
    View conentView;

    /**
     * The click listener belongs to the caller, and this class never writes filterType. setSelect
     * is the only place the marks change, so it must be called after filterType changes.
     */
    public FilterPopwindow(Context context, View.OnClickListener onclickListener)
    {

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.record_filter_level1_pop, null);

        // conentView has to be inflated first, because initView looks up every entry inside it.
        initView(onclickListener);
        setContentView(conentView);
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);

        // Applies the size set above if the window is already showing.
        update();

        // Fully transparent, leaving the screen behind visible around the entries.
        ColorDrawable dw = new ColorDrawable(0x00000000);

        setAnimationStyle(R.style.popStyles);
        setBackgroundDrawable(dw);

        conentView.setOnTouchListener(new FilterTouchListener(this));

    }

    /**
     * Binds the text, check image and clickable row of each of the five entries. Only the rows get
     * the listener, so the caller tells entries apart by the row view ids.
     */
    private void initView(View.OnClickListener onclickListener)
    {
        tv_filterDefault = (TextView) conentView.findViewById(R.id.tv_filterDefault);
        tv_havaTake = (TextView) conentView.findViewById(R.id.tv_havaTake);
        tv_noTake = (TextView) conentView.findViewById(R.id.tv_noTake);
        tv_timeoutNoTake = (TextView) conentView.findViewById(R.id.tv_timeoutNoTake);
        tv_getBack = (TextView) conentView.findViewById(R.id.tv_getBack);

        iv_filterDefault = (ImageView) conentView.findViewById(R.id.iv_filterDefault);
        iv_havaTake = (ImageView) conentView.findViewById(R.id.iv_havaTake);
        iv_noTake = (ImageView) conentView.findViewById(R.id.iv_noTake);
        iv_timeoutNoTake = (ImageView) conentView.findViewById(R.id.iv_timeoutNoTake);
        iv_getBack = (ImageView) conentView.findViewById(R.id.iv_getBack);

        rl_filterDefault = (RelativeLayout) conentView.findViewById(R.id.rl_filterDefault);
        rl_havaTake = (RelativeLayout) conentView.findViewById(R.id.rl_havaTake);
        rl_noTake = (RelativeLayout) conentView.findViewById(R.id.rl_noTake);
        rl_timeoutNoTake = (RelativeLayout) conentView.findViewById(R.id.rl_timeoutNoTake);
        rl_getBack = (RelativeLayout) conentView.findViewById(R.id.rl_getBack);

        rl_filterDefault.setOnClickListener(onclickListener);
        rl_havaTake.setOnClickListener(onclickListener);
        rl_noTake.setOnClickListener(onclickListener);
        rl_timeoutNoTake.setOnClickListener(onclickListener);
        rl_getBack.setOnClickListener(onclickListener);
    }

    /**
     * Only values 0, 1, 2, 4 and 6 mark an entry; 3, 5 or any other value leaves every entry
     * cleared. Value 0 matches doService sending no status. Example: filterType 4 enables
     * tv_timeoutNoTake and shows iv_timeoutNoTake.
     */
    public void setSelect()
    {
        clearSelect();
        switch (DeliveryRecordActivity.filterType)
        {
        case 0:// 取消过滤(默认)
        {
            tv_filterDefault.setEnabled(true);
            iv_filterDefault.setVisibility(View.VISIBLE);
            break;
        }
        case 1:// 已取
        {
            tv_havaTake.setEnabled(true);
            iv_havaTake.setVisibility(View.VISIBLE);
            break;
        }
        case 2:// 在用
        {
            tv_noTake.setEnabled(true);
            iv_noTake.setVisibility(View.VISIBLE);
            break;
        }
        case 4: // 超时未取
        {
            tv_timeoutNoTake.setEnabled(true);
            iv_timeoutNoTake.setVisibility(View.VISIBLE);
            break;
        }
        case 6:// 撤回
        {
            tv_getBack.setEnabled(true);
            iv_getBack.setVisibility(View.VISIBLE);
            break;

        }
        default:
            break;
        }
    }

    /**
     * Texts are disabled and images made invisible rather than gone, so each row keeps its layout
     * while unmarked.
     */
    private void clearSelect()
    {
        tv_filterDefault.setEnabled(false);
        iv_filterDefault.setVisibility(View.INVISIBLE);
        tv_havaTake.setEnabled(false);
        iv_havaTake.setVisibility(View.INVISIBLE);
        tv_noTake.setEnabled(false);
        iv_noTake.setVisibility(View.INVISIBLE);
        tv_timeoutNoTake.setEnabled(false);
        iv_timeoutNoTake.setVisibility(View.INVISIBLE);
        tv_getBack.setEnabled(false);
        iv_getBack.setVisibility(View.INVISIBLE);
    }
}
