/*
 * Dismisses the cabinet popup when a finger lifts below the bottom edge of its ll_popLayout block.
 * It returns true for every touch, so each one is consumed.
 */
package com.drasavia.courier.deliveryRecord.view;

import android.view.MotionEvent;
import android.view.View;

import com.drasavia.courier.R;

class CabIdTouchListener implements View.OnTouchListener
{
    final CabIdPopwindow popwindow;

    CabIdTouchListener(CabIdPopwindow popwindow)
    {
        this.popwindow = popwindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Read on each event, after layout has placed the block.
        int height = popwindow.conentView.findViewById(R.id.ll_popLayout).getBottom();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (y > height)
            {
                popwindow.dismiss();
            }
        }
        return true;
    }
}
