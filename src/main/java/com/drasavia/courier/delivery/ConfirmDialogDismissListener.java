package com.drasavia.courier.delivery;

import android.content.DialogInterface;

class ConfirmDialogDismissListener implements DialogInterface.OnDismissListener
{
    final   GiveUpClickListener   confirmFragment;

	ConfirmDialogDismissListener(GiveUpClickListener inner)
	{
        super();
	    confirmFragment = inner;
	}

	public void onDismiss(DialogInterface dialoginterface)
	{
            // Any dismissal, including cancel, re-enables the give-up button.
            confirmFragment.fragment.giveUpButton.setEnabled(true);
            confirmFragment.fragment.giveUpButton.setClickable(true);
	}
}
