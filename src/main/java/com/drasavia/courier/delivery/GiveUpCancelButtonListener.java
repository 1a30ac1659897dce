/*
 * Cancel-button handler of the give-up dialog; it reaches the fragment through the
 * GiveUpClickListener that created it. This matters because the button stays disabled from the
 * first tap until some path re-enables it.
 */
package com.drasavia.courier.delivery;

import com.drasavia.courier.basicModule.util.DialogUtil;

class GiveUpCancelButtonListener implements DialogUtil.OnButtonClickListener {
    final GiveUpClickListener giveUpListener;
    GiveUpCancelButtonListener(GiveUpClickListener giveUpListener){
        this.giveUpListener = giveUpListener;
    }
    /**
     * Undoes the disabling done in GiveUpClickListener.onClick.
     */
    public void onClick(){
        this.giveUpListener.fragment.giveUpButton.setEnabled(true);
        this.giveUpListener.fragment.giveUpButton.setClickable(true);
    }
}
