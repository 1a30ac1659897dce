package com.drasavia.courier.delivery;

import android.content.DialogInterface;

class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener
{
    final   DeliveryConfirmFragment$3   confirmFragment;

	ConfirmDialogCancelListener(DeliveryConfirmFragment$3 inner)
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
