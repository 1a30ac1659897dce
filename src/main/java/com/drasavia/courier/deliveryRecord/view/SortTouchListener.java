/*
 * Dismisses the sort popup when a finger lifts below the bottom of ll_popLayout, while a release
 * above or inside leaves it open. It returns true for every touch, so each one is consumed.
 */
package com.drasavia.courier.deliveryRecord.view;

import android.view.MotionEvent;
import android.view.View;

import com.drasavia.courier.R;

class SortTouchListener implements View.OnTouchListener
{
    final SortPopwindow popwindow;

    SortTouchListener(SortPopwindow popwindow)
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
            // Example: with the block ending at y 600, a release at 601 dismisses the popup and
            // one at 600 does not.
            if (y > bottom)
            {
                popwindow.dismiss();
            }
        }
        return true;
    }
}
