/*
 * Builds a horizontal row of equal-width text tabs from a list of TabItem objects, with thin
 * dividers between them, and keeps at most one tab highlighted. initPayments rebuilds the whole
 * row and may preselect a tab. A click recolors every tab, stores the clicked index in selectedTab
 * and reports it to the listener passed to initPayments. getSelectedTab and getSelectedTabPosition
 * read that stored index.
 */
package com.drasavia.courier.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.util.DensityUtil;

import java.util.List;

public class TabSelectWidget extends LinearLayout {
    Context context;
    /**
     * Index into payments of the highlighted tab, or -1 after initPayments is called without an
     * index.
     */
    int selectedTab;

    private List<? extends TabItem> payments;

    public TabSelectWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int px = DensityUtil.dpToPx(context, 1f);
        setPadding(px, px, px, px);
        this.context = context;
    }

    public TabSelectWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSelectWidget(Context context) {
        this(context, null);
    }

    /**
     * 初始化菜单页，不选中任何一项
     */
    public void initPayments(List<? extends TabItem> paymentList, final OnTabSelectedListener l) {
        initPayments(paymentList, l, null);
    }

    /**
     * Clears the old views and adds a tab for each item. When index matches a position, that tab
     * is highlighted and the listener is told at once, before the later tabs exist.
     */
    public void initPayments(List<? extends TabItem> paymentList, final OnTabSelectedListener l,
            Integer index) {
        removeAllViews();
        payments = paymentList;
        // A null list leaves the widget empty, with selectedTab at -1 or at the given index.
        for (int i = 0; paymentList != null && i < paymentList.size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(paymentList.get(i).getTabDesc());
            textView.setClickable(true);
            // The tag carries the item position because child indexes shift once dividers are
            // interleaved: tab 2 is child 4.
            textView.setTag(Integer.valueOf(i));
            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = 0;
                    int count = getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = getChildAt(i);
                        // Dividers are plain Views and are skipped, and a tab without a tag
                        // reports -1. Clicking the tab that is already selected still calls the
                        // listener again.
                        if (child instanceof TextView) {
                            TextView tab = (TextView) child;
                            if (v != tab) {
                                tab.setBackgroundResource(R.color.transparent);
                                tab.setTextColor(context.getResources().getColor(
                                    R.color.txt_color_black));
                            } else {
                                tab.setBackgroundResource(R.color.button_green);
                                Integer clickTagIndex = (Integer) tab.getTag();
                                if (null == clickTagIndex) {
                                    pos = -1;
                                } else {
                                    pos = clickTagIndex.intValue();
                                }
                                tab.setTextColor(context.getResources().getColor(
                                    R.color.white));
                            }
                        }
                    }
                    selectedTab = pos;
                    if (l != null) {
                        l.onTabSelected(pos);
                    }

                }
            });
            // Zero width with weight 1 splits the row equally among the tabs, while dividers keep
            // their fixed width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            textView.setGravity(Gravity.CENTER);
            textView.setMinimumHeight(DensityUtil.dpToPx(context, 30));
            if (null != index && index.intValue() == i) {
                textView.setBackgroundResource(R.color.button_green);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                this.selectedTab = index;
                if (l != null) {
                    l.onTabSelected(this.selectedTab);
                }
            } else {
                textView.setBackgroundResource(R.color.transparent);
                textView.setTextColor(context.getResources().getColor(R.color.txt_color_black));
            }
            addView(textView, lp);
            View dividerLineView = new View(context);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(context.getResources()
                .getDimensionPixelSize(R.dimen.line_height),
                LinearLayout.LayoutParams.MATCH_PARENT);
            dividerLineView.setBackgroundResource(R.color.sub_line_color);
            // Dividers go only between tabs, so 3 items give 5 children: tab, divider, tab,
            // divider, tab.
            if (i < paymentList.size() - 1) {
                addView(dividerLineView, llp);
            }
        }
        // The given index is stored even when it lies outside the list, so getSelectedTabPosition
        // can return it while getSelectedTab returns null.
        if (index != null) {
            selectedTab = index;
        } else {
            selectedTab = -1;
        }
        this.requestLayout();
    }

    public TabItem getSelectedTab() {
        // Returns null when nothing is selected, no list is set, or the index is out of range.
        if (payments != null && selectedTab >= 0 && selectedTab < payments.size()) {
            return payments.get(selectedTab);
        } else {
            return null;
        }
    }

    public int getSelectedTabPosition() {
        return selectedTab;
    }

    public interface OnTabSelectedListener {

        public void onTabSelected(int pos);

    }

    public interface TabItem {

        public String getTabDesc();
    }
}
