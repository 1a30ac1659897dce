/*
 * Handles the response to finishing a delivery on the confirm fragment; LoadingResponseCallback
 * supplies the loading dialog, and cancelOnTouchOutside is passed through to it. Any success shows
 * an alert whose button runs ReturnToCollectListener. A network or server error only re-enables
 * finishButton.
 */
package com.drasavia.courier.delivery;

import android.app.Dialog;
import android.content.Context;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.delivery.entity.CabinetInfoBean;

class SubmitDeliveryCallback extends LoadingResponseCallback{

    final DeliveryConfirmFragment confirmFragment;
    SubmitDeliveryCallback(DeliveryConfirmFragment deliveryConfirmFragment, Context context, String message, boolean cancelOnTouchOutside) {
        super(context, message, cancelOnTouchOutside);
        this.confirmFragment = deliveryConfirmFragment;
    }

    @Override
    public Object parse(String responseData) {
        return parseBean(responseData);
    }

    @Override
    public void onSuccess(Object data) {
        showSubmitResult((CabinetInfoBean) data);
    }

    /**
     * 投递完成服务提醒
     * 投递完成操作结果提醒
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void showSubmitResult(CabinetInfoBean cabinetInfoBean) {
        final Dialog dialog = DialogUtil.showAlertDialog(confirmFragment.mContext, null, confirmFragment.mContext.getResources().getString(R.string.delivery_submit_delivering_finish_result_success), new ReturnToCollectListener(this));
        // Back and outside taps cannot close the alert, so the courier leaves it only through its
        // button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onNetError(NetResponseException exception) {
        // super is not called here, so none of the parent's error handling runs for these
        // failures.
        confirmFragment.finishButton.setEnabled(true);
        confirmFragment.finishButton.setClickable(true);
    }

    @Override
    public void onServerError(ServerResponseException exception) {
        confirmFragment.finishButton.setEnabled(true);
        confirmFragment.finishButton.setClickable(true);
    }

    public CabinetInfoBean parseBean(String data) {
        // No body is parsed and every response yields null. showSubmitResult accepts that because
        // it never reads the bean.
        return null;
    }
}
