/*
 * Handles server errors raised while opening a cell. Code 30002 shows a non-cancelable dialog
 * offering cancel or recharge, and every other code reports a failed open. handle always returns
 * true, so the error counts as handled either way.
 */
package com.drasavia.courier.query;

import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.ErrorHandler;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.util.MoneyUtil;

class InsufficientFundsErrorHandler implements ErrorHandler {

    final QueryRecordDetailFragment fragment;

    InsufficientFundsErrorHandler(QueryRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handle(ServerResponseException exception) {
        // 30002: the account balance does not cover the delivery
        if (30002 == exception
                .getErrorCode()) {
            String title = fragment.mContext
                    .getString(R.string.delivery_account_has_no_sufficient_funds);
            // The balance and settle_amount come from fragment.recordDetail, so the detail must
            // already be loaded when this error arrives. Both are formatted with
            // MoneyUtil.formatCentsAsYuan.
            String msg1 = fragment.mContext.getString(
                    R.string.account_balance_holder1,
                    MoneyUtil.formatCentsAsYuan(fragment.recordDetail.balance),
                    MoneyUtil
                            .formatCentsAsYuan(fragment.recordDetail.settle_amount));

            // The red spans cover fixed character ranges of the formatted text, so they depend on
            // the layout of account_balance_holder1. The second span needs the text to be at least
            // 17 characters long, or setSpan rejects the range.
            SpannableString msg = new SpannableString(msg1);
            msg.setSpan(new ForegroundColorSpan(fragment.mContext
                    .getResources().getColor(R.color.txt_color_red)), 5, 10,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span ends one character before the end of msg, as in TackBackClickListener.
            msg.setSpan(new ForegroundColorSpan(fragment.mContext
                    .getResources().getColor(R.color.txt_color_red)), 16,
                    msg1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The recharge button hands this handler to InsufficientFundsRechargeListener, which
            // gets to the fragment through it.
            Dialog dialog = DialogUtil.showExtraInfoDialog(fragment.mContext,
                    null,
                    title,
                    msg,
                    fragment.mContext.getString(R.string.cancel),
                    null,
                    fragment.mContext.getString(R.string.recharge),
                    new InsufficientFundsRechargeListener(this));
            // Neither Back nor a touch outside dismisses the dialog, so it closes only through its
            // buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            QueryRecordDetailFragment.dispatchOpenCellResult(fragment, false);
        }
        return true;
    }
}
