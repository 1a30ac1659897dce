/*
 * Handles the response to opening a cabinet cell from the express info collect fragment;
 * LoadingResponseCallback supplies the loading dialog. The JSON body becomes a
 * DeliveryOpenCellResponse. A response with an order_id moves the fragment on to its confirm page,
 * while a missing response or order_id only shows a toast. A 30002 server error opens a balance
 * dialog that offers cancel or recharge, and every other server error falls back to the parent
 * handling.
 */
package com.drasavia.courier.delivery;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.util.MoneyUtil;
import com.drasavia.courier.delivery.entity.DeliveryOpenCellResponse;

class OpenCellCallback extends  LoadingResponseCallback{
    final DeliveryExpressInfoCollectFragment fragment;
    OpenCellCallback(DeliveryExpressInfoCollectFragment fragment, Context context, String message) {
        super(context, message);
        this.fragment = fragment;
    }

    @Override
    public Object parse(String responseData) {
        return parseBean(responseData);
    }

    @Override
    public void onSuccess(Object data) {
        handleOpenCellResult((DeliveryOpenCellResponse) data);
    }

    public void handleOpenCellResult(DeliveryOpenCellResponse response) {
        // Both null checks are needed: a null response from an empty body, or a response without
        // an order_id, cannot go to the confirm page.
        if (null == response || null == response.order_id) {
            Toast.makeText(fragment.mContext, R.string.delivery_failed_for_order_id_is_null, Toast.LENGTH_SHORT).show();
        } else {
            fragment.showConfirmFragment(response);
        }
    }

    @Override
    public void onServerError(ServerResponseException exception) {
        // 30002: account balance is insufficient
        if (30002 == exception.getErrorCode()) {
            String title = fragment.mContext.getString(R.string.delivery_account_has_no_sufficient_funds);
            // The balance comes from the fragment's cabinetInfo.user, so cabinet info must already
            // be loaded before a cell is opened.
            String balanceText = fragment.mContext.getString(R.string.account_balance_holder, MoneyUtil.formatCentsAsYuan(fragment.cabinetInfo.user.balance));
            SpannableString extra = new SpannableString(balanceText);
            // Colors the text from index 5 up to, but not including, the last character. For
            // example, a 12-character text gets indices 5 to 10 in red.
            extra.setSpan(new ForegroundColorSpan(fragment.mContext.getResources().getColor(R.color.txt_color_red)), 5, balanceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Dialog askDialog = DialogUtil.showExtraInfoDialog(fragment.mContext, null, title, extra, fragment.mContext.getString(R.string.cancel), new NoOpButtonClickListener(this), fragment.mContext.getString(R.string.recharge), new RechargeButtonClickListener(this));
            // Back and outside taps cannot close the dialog, so it is left only through its cancel
            // or recharge button.
            askDialog.setCancelable(false);
            askDialog.setCanceledOnTouchOutside(false);
            askDialog.show();
        } else {
            super.onServerError(exception);
        }
    }

    public DeliveryOpenCellResponse parseBean(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, DeliveryOpenCellResponse.class);
    }
}
