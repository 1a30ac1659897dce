/*
 * Starts the retrieve request once the user confirms a take-back in the dialog from
 * TackBackClickListener.
 */
package com.drasavia.courier.query;

import com.drasavia.courier.basicModule.util.DialogUtil;

class TackBackConfirmListener implements DialogUtil.OnButtonClickListener {
    final TackBackClickListener clickListener;

    TackBackConfirmListener(TackBackClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick() {
        // Passes the record id and settle_amount. A null settle_amount is sent to the server as
        // "0" by applyRetrieve.
        this.clickListener.fragment.applyRetrieve(this.clickListener.fragment.recordId, this.clickListener.fragment.recordDetail.settle_amount);
    }
}
