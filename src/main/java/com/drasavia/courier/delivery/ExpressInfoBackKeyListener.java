/*
 * Makes the back key on a dialog close both the dialog and the fragment's host activity by
 * finishing mContext.
 */
package com.drasavia.courier.delivery;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExpressInfoBackKeyListener implements DialogInterface.OnKeyListener
{
    final   DeliveryExpressInfoCollectFragment    expressFragment;

	ExpressInfoBackKeyListener(DeliveryExpressInfoCollectFragment deliveryexpressinfocollectfragment)
	{
        super();
	    this.expressFragment = deliveryexpressinfocollectfragment;
	}

	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
	{
            boolean flag;
            // Only the back key is handled; every other key is passed on.
            if(null == keyevent || KeyEvent.KEYCODE_BACK != keyevent.getKeyCode()){
                flag = false;
            } else{
                // The dialog is dismissed before mContext finishes. Returning true marks the key
                // as consumed, so the dialog's own back handling does not also run.
                dialoginterface.dismiss();
                expressFragment.mContext.finish();
                flag = true;
            }
        return flag;
	}
}
