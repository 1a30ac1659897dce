package com.drasavia.courier.delivery;

import android.content.DialogInterface;

class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener
{
    final   GiveUpClickListener   confirmFragment;

	ConfirmDialogCancelListener(GiveUpClickListener inner)
	{
        super();
	    confirmFragment = inner;
	}

	public void onCancel(DialogInterface dialoginterface)
	{
            // Cancelling the dialog re-enables the give-up button so the user can try again.
            confirmFragment.fragment.giveUpButton.setEnabled(true);
            confirmFragment.fragment.giveUpButton.setClickable(true);
	}
}
