/*
 * Click handler for the receiver phone icon in DeliveryConfirmFragment.
 */
package com.drasavia.courier.delivery;

import android.view.View;

import com.drasavia.courier.basicModule.util.DialogUtil;

class CallReceiverClickListener implements View.OnClickListener {
    final DeliveryConfirmFragment fragment;
    CallReceiverClickListener(DeliveryConfirmFragment fragment){
        this.fragment = fragment;
    }
    public void onClick(View view){
        // Reads receiverPhoneNumber when tapped, so the value stored by initData is used; both
        // trailing arguments are null.
        DialogUtil.showCallDialog(this.fragment.mContext,this.fragment.receiverPhoneNumber,null,null).show();
    }
}
