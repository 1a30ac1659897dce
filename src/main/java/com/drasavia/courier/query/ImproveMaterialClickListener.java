/*
 * Sends the user from the audit-status dialog to PerfectInformationActivity to complete their
 * details.
 */
package com.drasavia.courier.query;

import android.content.Intent;

import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.ui.PerfectInformationActivity;

/**
 * Used as the second (confirm) button of the dialog that checkVerifyStatus shows when
 * verify_status is 3.
 */
class ImproveMaterialClickListener implements DialogUtil.OnButtonClickListener {
    final QueryRecordDetailFragment fragment;

    ImproveMaterialClickListener(final QueryRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        final Intent intent = new Intent(this.fragment.mContext, PerfectInformationActivity.class);
        this.fragment.mContext.startActivity(intent);
    }
}
