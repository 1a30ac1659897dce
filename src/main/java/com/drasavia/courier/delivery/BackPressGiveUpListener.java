/*
 * Dialog button handler for the back-press question; a click calls cancelDelivery on the fragment
 * that created it.
 */
package com.drasavia.courier.delivery;

import com.drasavia.courier.basicModule.util.DialogUtil;

class BackPressGiveUpListener implements DialogUtil.OnButtonClickListener {
    final DeliveryConfirmFragment fragment;

    BackPressGiveUpListener(DeliveryConfirmFragment fragment){
        this.fragment = fragment;
    }

    public void onClick(){
        this.fragment.cancelDelivery();
    }
}
