/*
 * Opens RechargeActivity from a dialog button that InsufficientFundsErrorHandler supplies when the
 * retrieve-apply request fails.
 */
package com.drasavia.courier.query;

import android.content.Intent;

import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.home.RechargeActivity;

/**
 * Reaches the fragment's context through the error handler that created it, so it needs no
 * reference of its own.
 */
class InsufficientFundsRechargeListener implements DialogUtil.OnButtonClickListener {
    final InsufficientFundsErrorHandler errorHandler;

    InsufficientFundsRechargeListener(InsufficientFundsErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(this.errorHandler.fragment.mContext, RechargeActivity.class);
        this.errorHandler.fragment.mContext.startActivity(intent);
    }
}
