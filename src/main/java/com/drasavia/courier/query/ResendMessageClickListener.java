/*
 * Starts a resend of the pickup message to the receiver, asking for confirmation first. When a
 * click passes checkVerifyStatus, it shows a confirm dialog that includes the record's
 * repeat_sms_cnt. Confirming goes through ResendMessageConfirmListener to the fragment's
 * resendPhoneMessage.
 */
package com.drasavia.courier.query;

import android.app.Dialog;
import android.view.View;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.util.DialogUtil;

class ResendMessageClickListener implements View.OnClickListener {
    final QueryRecordDetailFragment fragment;

    ResendMessageClickListener(final QueryRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // checkVerifyStatus returns false when recordDetail is null, so the repeat_sms_cnt read
        // below always has a loaded record.
        if (!this.fragment.checkVerifyStatus()) {
            return;
        }
        // The cancel button gets a null listener, so cancelling sends nothing.
        final Dialog d = DialogUtil.showCustomConfirmDialog(
                this.fragment.mContext,
                this.fragment.mContext.getString(R.string.resend_tack_package_message),
                this.fragment.mContext.getString(R.string.query_send_message_to_receiver, this.fragment.recordDetail.repeat_sms_cnt),
                this.fragment.getString(R.string.cancel),
                null,
                this.fragment.mContext.getString(R.string.confirm_to_send),
                new ResendMessageConfirmListener(this)
        );
        d.show();
    }
}
