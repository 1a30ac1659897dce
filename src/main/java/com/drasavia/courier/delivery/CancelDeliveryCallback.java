/*
 * Handles the response to giving up a delivery on the confirm fragment; LoadingResponseCallback
 * supplies the loading dialog and the default error handling. On success it shows a toast and
 * closes the fragment. On a network or server error it runs the parent handling first, then
 * re-enables giveUpButton so the courier can press it again.
 */
package com.drasavia.courier.delivery;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.delivery.entity.CabinetInfoBean;

class CancelDeliveryCallback extends LoadingResponseCallback{

    final DeliveryConfirmFragment confirmFragment;
    CancelDeliveryCallback(DeliveryConfirmFragment deliveryConfirmFragment, Context context, String message) {
        super(context, message);
        this.confirmFragment = deliveryConfirmFragment;
    }

    @Override
    public Object parse(String responseData) {
        return parseBean(responseData);
    }

    @Override
    public void onSuccess(Object data) {
        showCancelSuccess((CabinetInfoBean) data);
    }

    @Override
    public void onNetError(NetResponseException exception) {
        super.onNetError(exception);
        confirmFragment.giveUpButton.setEnabled(true);
        confirmFragment.giveUpButton.setClickable(true);
    }

    @Override
    public void onServerError(ServerResponseException exception) {
        super.onServerError(exception);
        confirmFragment.giveUpButton.setEnabled(true);
        confirmFragment.giveUpButton.setClickable(true);
    }

    /**
     * 放弃投件服务提醒
     * 放弃投件操作成功
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void showCancelSuccess(CabinetInfoBean cabinetInfoBean){
        // The bean is never read, so any success, including a null bean, shows the toast and
        // closes the confirm fragment.
        Toast.makeText(confirmFragment.mContext, R.string.delivery_cancel_success, Toast.LENGTH_SHORT).show();
        confirmFragment.closeFragment();
    }

    public CabinetInfoBean parseBean(String data) {
        // A null body returns null before any Gson instance is made. onSuccess accepts that
        // because showCancelSuccess ignores its argument.
        if (data == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(data, CabinetInfoBean.class);
    }

}
