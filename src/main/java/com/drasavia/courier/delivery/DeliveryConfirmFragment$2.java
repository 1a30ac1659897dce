package com.drasavia.courier.delivery;

import com.drasavia.courier.basicModule.util.DialogUtil;

/**
 * OK action of the back-press dialog: cancels the delivery.
 */
class DeliveryConfirmFragment$2 implements DialogUtil.OnButtonClickListener {
    final DeliveryConfirmFragment fragment;

    DeliveryConfirmFragment$2(DeliveryConfirmFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Has no matching cancel action, so dismissing leaves the screen unchanged.
     */
    public void onClick(){
        this.fragment.cancelDelivery();
    }
}
