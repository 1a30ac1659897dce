/*
 * Re-enables the give-up button on the GiveUpClickListener's fragment when the confirm dialog is
 * cancelled, so a cancelled prompt leaves the button usable again.
 */
package com.drasavia.courier.delivery;

import android.content.DialogInterface;

class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener
{
    final   GiveUpClickListener   giveUpListener;

	ConfirmDialogCancelListener(GiveUpClickListener giveUpListener)
	{
        super();
	    this.giveUpListener = giveUpListener;
	}

	public void onCancel(DialogInterface dialoginterface)
	{
            giveUpListener.fragment.giveUpButton.setEnabled(true);
            giveUpListener.fragment.giveUpButton.setClickable(true);
	}
}
