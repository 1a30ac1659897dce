/*
 * Full-screen popup of three sort entries, whose rows share the click listener passed in.
 * setSelect reads the static DeliveryRecordActivity.sortType, clears all three marks, and then
 * marks one entry by enabling its text and showing its check image. Touches on the content view go
 * to SortTouchListener, which dismisses the popup when a finger lifts below ll_popLayout.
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

public class SortPopwindow extends PopupWindow
{

    private Context context;
    private RelativeLayout rl_sortDefault, rl_sortSequence, rl_sortReversed;
    private TextView tv_sortDefault, tv_sortSequence, tv_sortReversed;
    private ImageView iv_sortDefault, iv_sortSequence, iv_sortReversed;
    View conentView;

    public SortPopwindow(Context context, View.OnClickListener onClickListener)
    {

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.record_sort_pop, null);
        // conentView has to be inflated first, because initView looks up every entry inside it.
        initView(onClickListener);
        setContentView(conentView);
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);

        // Applies the size set above if the window is already showing.
        update();

        // Fully transparent, so the screen behind stays visible around the entries.
        ColorDrawable dw = new ColorDrawable(0x00000000);

        setAnimationStyle(R.style.popStyles);
        setBackgroundDrawable(dw);

        conentView.setOnTouchListener(new SortTouchListener(this));
    }

    private void initView(View.OnClickListener onClickListener)
    {
        rl_sortDefault = (RelativeLayout) conentView.findViewById(R.id.rl_sortDefault);
        rl_sortSequence = (RelativeLayout) conentView.findViewById(R.id.rl_sortSequence);
        rl_sortReversed = (RelativeLayout) conentView.findViewById(R.id.rl_sortReversed);
        tv_sortDefault = (TextView) conentView.findViewById(R.id.tv_sortDefault);
        tv_sortSequence = (TextView) conentView.findViewById(R.id.tv_sortSequence);
        tv_sortReversed = (TextView) conentView.findViewById(R.id.tv_sortReversed);
        iv_sortDefault = (ImageView) conentView.findViewById(R.id.iv_sortDefault);
        iv_sortSequence = (ImageView) conentView.findViewById(R.id.iv_sortSequence);
        iv_sortReversed = (ImageView) conentView.findViewById(R.id.iv_sortReversed);

        rl_sortDefault.setOnClickListener(onClickListener);
        rl_sortSequence.setOnClickListener(onClickListener);
        rl_sortReversed.setOnClickListener(onClickListener);

        // Starts with no entry marked; nothing is marked until setSelect is called.
        clearSelect();
    }

    public void setSelect()
    {
        clearSelect();
        // 1 marks the sequence entry and 2 the reversed one; 0 and every other value fall to the
        // default entry. doService sends ORDER_DESC for both 0 and 1 and ORDER_ASC otherwise.
        if (DeliveryRecordActivity.sortType == 1)
        {
            tv_sortSequence.setEnabled(true);
            iv_sortSequence.setVisibility(View.VISIBLE);
        }
        else if (DeliveryRecordActivity.sortType == 2)
        {
            tv_sortReversed.setEnabled(true);
            iv_sortReversed.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_sortDefault.setEnabled(true);
            iv_sortDefault.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Texts are disabled and images made invisible rather than gone, so rows keep their size while
     * unmarked.
     */
    private void clearSelect()
    {
        tv_sortSequence.setEnabled(false);
        iv_sortSequence.setVisibility(View.INVISIBLE);
        tv_sortReversed.setEnabled(false);
        iv_sortReversed.setVisibility(View.INVISIBLE);
        tv_sortDefault.setEnabled(false);
        iv_sortDefault.setVisibility(View.INVISIBLE);
    }

}
