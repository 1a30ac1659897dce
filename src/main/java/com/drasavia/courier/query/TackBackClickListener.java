/*
 * Handles the take-back button. It checks the account against the amount the take-back will charge
 * before asking for confirmation. After checkVerifyStatus passes, it compares recordDetail.balance
 * with settle_amount. If funds are short, it shows a non-cancellable dialog that offers a recharge
 * through RechargeClickListener. Otherwise it shows a confirm dialog whose TackBackConfirmListener
 * calls the fragment's applyRetrieve. Both dialogs show the same balance/amount line, built from
 * account_balance_holder1 with two ranges coloured red.
 */
package com.drasavia.courier.query;

import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.util.MoneyUtil;

/**
 * Keeps the fragment so the dialog listeners it creates (RechargeClickListener,
 * TackBackConfirmListener) can reach its context and methods.
 */
class TackBackClickListener implements View.OnClickListener {
    final QueryRecordDetailFragment fragment;

    TackBackClickListener(final QueryRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // A false result means the record is missing or the account status blocks the action. The
        // user has already been told, and returning here also ensures recordDetail is non-null
        // below.
        if (!this.fragment.checkVerifyStatus()) {
            return;
        }
        // Funds are short only when both values are present, settle_amount is positive and balance
        // is lower. For example, balance 500 with settle_amount 800 takes this branch. Balance
        // 1000 with 800, or a null or zero settle_amount, goes to the confirm branch.
        if (this.fragment.recordDetail.balance != null && this.fragment.recordDetail.settle_amount != null && this.fragment.recordDetail.settle_amount > 0L && this.fragment.recordDetail.balance < this.fragment.recordDetail.settle_amount) {
            final String content1 = this.fragment.mContext.getString(R.string.delivery_account_has_no_sufficient_funds);
            // Both amounts are formatted with MoneyUtil.formatCentsAsYuan before they are inserted
            // into the template.
            final String content2 = this.fragment.mContext.getString(R.string.account_balance_holder1, MoneyUtil.formatCentsAsYuan(this.fragment.recordDetail.balance), MoneyUtil.formatCentsAsYuan(this.fragment.recordDetail.settle_amount));
            final SpannableString ss = new SpannableString(content2);
            // The span offsets are fixed character positions in the formatted balance text, so
            // they depend on the layout of that string resource.
            ss.setSpan(new ForegroundColorSpan(this.fragment.mContext.getResources().getColor(R.color.txt_color_red)), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second red range runs from offset 21 to one character before the end of the
            // formatted text.
            ss.setSpan(new ForegroundColorSpan(this.fragment.mContext.getResources().getColor(R.color.txt_color_red)), 21, content2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the recharge button has a listener. Cancel is given null.
            final Dialog d = DialogUtil.showExtraInfoDialog(this.fragment.mContext, null, content1, ss, this.fragment.mContext.getString(R.string.cancel), null, this.fragment.mContext.getString(R.string.recharge), new RechargeClickListener(this));
            // The dialog can only be left through its buttons, not by the back key or by tapping
            // outside.
            d.setCancelable(false);
            d.setCanceledOnTouchOutside(false);
            d.show();
        } else {
            final String content1 = this.fragment.mContext.getString(R.string.query_tack_back_package_explain_holder);
            // Null amounts are shown as 0 here, since this branch is also reached when either
            // value is missing.
            final String content2 = this.fragment.mContext.getString(R.string.account_balance_holder1, MoneyUtil.formatCentsAsYuan((this.fragment.recordDetail.balance == null) ? 0L : this.fragment.recordDetail.balance), MoneyUtil.formatCentsAsYuan((this.fragment.recordDetail.settle_amount == null) ? 0L : this.fragment.recordDetail.settle_amount));
            final SpannableString ss = new SpannableString(content2);
            ss.setSpan(new ForegroundColorSpan(this.fragment.mContext.getResources().getColor(R.color.txt_color_red)), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(this.fragment.mContext.getResources().getColor(R.color.txt_color_red)), 21, content2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Unlike the insufficient-funds dialog, this one has a title and keeps the default
            // cancel behaviour.
            DialogUtil.showExtraInfoDialog(this.fragment.mContext, this.fragment.mContext.getString(R.string.prompt), content1, ss, this.fragment.mContext.getString(R.string.cancel), null, this.fragment.mContext.getString(R.string.query_confirm_to_tack_back), new TackBackConfirmListener(this)).show();
        }
    }
}
