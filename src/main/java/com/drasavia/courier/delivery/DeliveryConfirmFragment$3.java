package com.drasavia.courier.delivery;

import android.app.Dialog;
import android.view.View;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.util.DialogUtil;

/**
 * Give-up handler: asks for confirmation before cancelling the delivery.
 */
class DeliveryConfirmFragment$3 implements View.OnClickListener {
    final DeliveryConfirmFragment fragment;
    DeliveryConfirmFragment$3(DeliveryConfirmFragment fragment){
        this.fragment = fragment;
    }
    public void onClick(View view){
        // Disabled first so repeated taps cannot open several dialogs; every path that closes the
        // dialog without cancelling must re-enable it, as $3$1 and onResume do.
        this.fragment.giveUpButton.setEnabled(false);
        this.fragment.giveUpButton.setClickable(false);
        Dialog askForExitDelivery = DialogUtil.showCustomConfirmDialog(this.fragment.mContext,null,this.fragment.mContext.getString(R.string.delivery_ask_for_checking_cancel),this.fragment.mContext.getString(R.string.cancel),new DeliveryConfirmFragment$3$1(this),this.fragment.mContext.getString(R.string.ok),new DeliveryConfirmFragment$3$2(this));
        // Cancel and dismiss listeners cover closing the dialog without either button, such as
        // back or an outside tap.
        askForExitDelivery.setOnCancelListener(new ConfirmDialogCancelListener(this));
        askForExitDelivery.setOnDismissListener(new ConfirmDialogDismissListener(this));
        askForExitDelivery.show();
    }
}
