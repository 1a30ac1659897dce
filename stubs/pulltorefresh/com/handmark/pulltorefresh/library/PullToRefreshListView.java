/*
 * Stand-in for the pull-to-refresh library's list (com.handmark.pulltorefresh): a real ListView
 * whose first row is the pull hint.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps a plain ListView with id android.R.id.list and one hidden, unselectable header row, so the
 * list's counts and positions include that row.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        TextView hint = new TextView(context);
        hint.setText("\u2193");
        hint.setVisibility(View.GONE);
        list.addHeaderView(hint, null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getChildCount();
        return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
