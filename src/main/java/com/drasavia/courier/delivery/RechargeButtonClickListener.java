/*
 * Dialog button listener that opens RechargeActivity from the fragment held by the given
 * OpenCellCallback.
 */
package com.drasavia.courier.delivery;

import android.content.Intent;

import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.home.RechargeActivity;

class RechargeButtonClickListener implements DialogUtil.OnButtonClickListener
{
    final OpenCellCallback callback;

    RechargeButtonClickListener(OpenCellCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(callback.fragment.mContext, RechargeActivity.class);
        // Request code 258 marks the recharge result when it returns to that fragment's
        // onActivityResult.
        callback.fragment.startActivityForResult(intent, 258);
    }
}
