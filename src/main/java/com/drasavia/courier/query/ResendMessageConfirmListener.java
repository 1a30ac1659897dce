/*
 * Connects the resend confirm button to the fragment's resendPhoneMessage request.
 */
package com.drasavia.courier.query;

import com.drasavia.courier.basicModule.util.DialogUtil;

class ResendMessageConfirmListener implements DialogUtil.OnButtonClickListener {
    final ResendMessageClickListener clickListener;

    ResendMessageConfirmListener(ResendMessageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Goes through the click listener's fragment reference, so the request always uses the
     * fragment's current recordId.
     */
    @Override
    public void onClick() {
        this.clickListener.fragment.resendPhoneMessage();
    }
}
