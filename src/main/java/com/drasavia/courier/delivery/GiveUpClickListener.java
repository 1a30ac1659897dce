package com.drasavia.courier.delivery;

import android.app.Dialog;
import android.view.View;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.util.DialogUtil;

/**
 * Give-up handler: asks for confirmation before cancelling the delivery.
 */
class GiveUpClickListener implements View.OnClickListener {
    final DeliveryConfirmFragment fragment;
    GiveUpClickListener(DeliveryConfirmFragment fragment){
        this.fragment = fragment;
    }
    public void onClick(View view){
        // Disabled first so repeated taps cannot open several dialogs; every path that closes the
        // dialog without cancelling must re-enable it, as GiveUpCancelButtonListener and onResume do.
        this.fragment.giveUpButton.setEnabled(false);
        this.fragment.giveUpButton.setClickable(false);
        // The arguments give the cancel label and GiveUpCancelButtonListener, then the ok label
        // and GiveUpOkButtonListener. Each holds this listener to reach the fragment.
        Dialog askForExitDelivery = DialogUtil.showCustomConfirmDialog(this.fragment.mContext,null,this.fragment.mContext.getString(R.string.delivery_ask_for_checking_cancel),this.fragment.mContext.getString(R.string.cancel),new GiveUpCancelButtonListener(this),this.fragment.mContext.getString(R.string.ok),new GiveUpOkButtonListener(this));
        // Cancel and dismiss listeners cover closing the dialog without either button, such as
        // back or an outside tap.
        askForExitDelivery.setOnCancelListener(new ConfirmDialogCancelListener(this));
        askForExitDelivery.setOnDismissListener(new ConfirmDialogDismissListener(this));
        // The listeners are attached before show, so even a close right after showing reaches
        // them.
        askForExitDelivery.show();
    }
}
