/*
 * Loads a cabinet's info for the express info collect fragment and drives that fragment's loading
 * view. onStart shows loading, parse turns the JSON body into a CabinetInfoBean with Gson, and
 * onSuccess hands the bean to showCabinetInfo. A bean is stored on the fragment and bound, then
 * loading is hidden. Network and server errors are shown on the same loading view.
 */
package com.drasavia.courier.delivery;

import com.google.gson.Gson;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.delivery.entity.CabinetInfoBean;

class CabinetInfoCallback extends INetResponseCallback {
    final DeliveryExpressInfoCollectFragment expressFragment;
    CabinetInfoCallback(DeliveryExpressInfoCollectFragment deliveryExpressInfoCollectFragment) {
        super();
        this.expressFragment = deliveryExpressInfoCollectFragment;
    }
    @Override
    public Object parse(String responseData) {
        return parseBean(responseData);
    }

    @Override
    public void onSuccess(Object data) {
        showCabinetInfo((CabinetInfoBean) data);
    }
    public void showCabinetInfo(CabinetInfoBean cabinetInfoBean) {
        // A null bean, for example from an empty body that Gson reads as null, shows a warning and
        // is not bound.
        if (null == cabinetInfoBean) {
            expressFragment.loadingAnim.showWarning(expressFragment.mContext.getString(R.string.delivery_cabinet_info_is_empty));
        } else {
            // An express company already chosen on the fragment is kept. The company from the
            // cabinet info only fills an empty slot.
            if (null == expressFragment.expressCompany) {
                expressFragment.expressCompany = cabinetInfoBean.express;
            }
            expressFragment.cabinetInfo = cabinetInfoBean;
            expressFragment.bindCabinetInfo();
            expressFragment.loadingAnim.hideLoading();
        }
    }
    @Override
    public void onNetError(NetResponseException exception) {
        expressFragment.loadingAnim.showNetworkError(exception.getMsg());
    }

    @Override
    public void onServerError(ServerResponseException exception) {
        expressFragment.loadingAnim.showWarning(exception.getMsg());
    }

    public CabinetInfoBean parseBean(String data){
        Gson gson = new Gson();
        return gson.fromJson(data, CabinetInfoBean.class);
    }

    @Override
    public void onStart(){
        expressFragment.loadingAnim.showLoading();
    }

    @Override
    public void onFinish(){
    }

}
