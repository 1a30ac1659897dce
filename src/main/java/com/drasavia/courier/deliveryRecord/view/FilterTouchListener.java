/*
 * Dismisses the filter popup when a finger lifts above the top or below the bottom of
 * ll_popLayout. It returns true for every touch, so each one is consumed.
 */
package com.drasavia.courier.deliveryRecord.view;

import android.view.MotionEvent;
import android.view.View;

import com.drasavia.courier.R;

class FilterTouchListener implements View.OnTouchListener
{
    final FilterPopwindow popwindow;

    FilterTouchListener(FilterPopwindow popwindow)
    {
        this.popwindow = popwindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int top = popwindow.conentView.findViewById(R.id.ll_popLayout).getTop();
        int bottom = popwindow.conentView.findViewById(R.id.ll_popLayout).getBottom();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Example: with the block spanning y 200 to 800, a release at 150 or 900 dismisses the
            // popup and one at 500 does not.
            if (y < top || y > bottom)
            {
                popwindow.dismiss();
            }
        }
        return true;
    }
}
