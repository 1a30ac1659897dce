/*
 * Re-enables the give-up button on the GiveUpClickListener's fragment whenever the confirm dialog
 * is dismissed, by whatever route, so the button can be pressed again afterwards.
 */
package com.drasavia.courier.delivery;

import android.content.DialogInterface;

class ConfirmDialogDismissListener implements DialogInterface.OnDismissListener
{
    final   GiveUpClickListener   giveUpListener;

	ConfirmDialogDismissListener(GiveUpClickListener giveUpListener)
	{
        super();
	    this.giveUpListener = giveUpListener;
	}

	public void onDismiss(DialogInterface dialoginterface)
	{
            giveUpListener.fragment.giveUpButton.setEnabled(true);
            giveUpListener.fragment.giveUpButton.setClickable(true);
	}
}
