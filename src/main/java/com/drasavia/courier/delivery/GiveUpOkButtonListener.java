/*
 * OK-button handler of the give-up dialog; it calls cancelDelivery on the fragment held by the
 * GiveUpClickListener that created it.
 */
package com.drasavia.courier.delivery;

import com.drasavia.courier.basicModule.util.DialogUtil;

class GiveUpOkButtonListener implements DialogUtil.OnButtonClickListener {
    final GiveUpClickListener giveUpListener;
    GiveUpOkButtonListener(GiveUpClickListener giveUpListener){
        this.giveUpListener = giveUpListener;
    }
    public void onClick(){
        this.giveUpListener.fragment.cancelDelivery();
    }
}
