/*
 * Opens RechargeActivity from the insufficient-funds dialog that TackBackClickListener shows
 * before a take-back.
 */
package com.drasavia.courier.query;

import android.content.Intent;

import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.home.RechargeActivity;

/**
 * Holds the take-back click listener only so it can reach the fragment's context.
 */
class RechargeClickListener implements DialogUtil.OnButtonClickListener {
    final TackBackClickListener clickListener;

    RechargeClickListener(TackBackClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(this.clickListener.fragment.mContext, RechargeActivity.class);
        this.clickListener.fragment.mContext.startActivity(intent);
    }
}
