package com.drasavia.courier.delivery;

import com.drasavia.courier.basicModule.util.DialogUtil;

/**
 * Dialog "cancel" action: the courier keeps the delivery, so the give-up button is usable again.
 */
class DeliveryConfirmFragment$3$1 implements DialogUtil.OnButtonClickListener {
    final DeliveryConfirmFragment$3 giveUpListener;
    DeliveryConfirmFragment$3$1(DeliveryConfirmFragment$3 giveUpListener){
        this.giveUpListener = giveUpListener;
    }
    /**
     * Undoes the disabling done in DeliveryConfirmFragment$3.onClick.
     */
    public void onClick(){
        this.giveUpListener.fragment.giveUpButton.setEnabled(true);
        this.giveUpListener.fragment.giveUpButton.setClickable(true);
    }
}
