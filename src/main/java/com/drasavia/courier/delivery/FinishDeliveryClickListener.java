/*
 * Tap handler for the finish button. It disables the button before calling confirmDelivery, so
 * repeated taps cannot send several confirm requests.
 */
package com.drasavia.courier.delivery;

import android.view.View;

class FinishDeliveryClickListener implements View.OnClickListener {
    final DeliveryConfirmFragment fragment;
    FinishDeliveryClickListener(DeliveryConfirmFragment fragment){
        this.fragment = fragment;
    }
    public void onClick(View view){
        this.fragment.finishButton.setEnabled(false);
        this.fragment.finishButton.setClickable(false);
        this.fragment.confirmDelivery();
    }
}
