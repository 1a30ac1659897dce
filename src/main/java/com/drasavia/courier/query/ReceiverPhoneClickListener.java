/*
 * Offers to call the receiver when their phone icon is tapped, but only for a loaded record whose
 * consignee phone passes StringUtil.isPhoneNumber.
 */
package com.drasavia.courier.query;

import android.app.Dialog;
import android.view.View;

import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.mobile.common.utils.StringUtil;

class ReceiverPhoneClickListener implements View.OnClickListener {
    final QueryRecordDetailFragment fragment;

    ReceiverPhoneClickListener(final QueryRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // If the record has not loaded, or the phone is empty or fails isPhoneNumber, the tap does
        // nothing and gives no feedback.
        if (this.fragment.recordDetail != null && !StringUtil.isEmpty(this.fragment.recordDetail.consignee_phone) && StringUtil.isPhoneNumber(this.fragment.recordDetail.consignee_phone)) {
            final Dialog d = DialogUtil.showCallDialog(this.fragment.mContext, this.fragment.recordDetail.consignee_phone, null, null);
            d.show();
        }
    }
}
