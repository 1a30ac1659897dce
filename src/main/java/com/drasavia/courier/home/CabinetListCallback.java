/*
 * Handles the server reply that lists cabinets for the delivery record screen. The reply string is
 * parsed with the base class's Gson into a Cabinet, and on success its list fills the activity's
 * cabinet dropdown, with an extra "全部" entry of id 0 placed before the server entries. Server
 * errors, network errors and an empty or missing list all clear the activity's radio checks
 * instead, so the filter toggle is not left selected without a popup.
 */
package com.drasavia.courier.home;

import android.content.Context;
import android.widget.Toast;

import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.deliveryRecord.entity.Cabinet;

class CabinetListCallback extends LoadingResponseCallback {
    final DeliveryRecordActivity activity;

    CabinetListCallback(DeliveryRecordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onServerError(ServerResponseException e) {
        super.onServerError(e);
        activity.clearRadioChecks();
    }

    @Override
    public void onNetError(NetResponseException e) {
        super.onNetError(e);
        activity.clearRadioChecks();
    }

    @Override
    public Object parse(String response) {
        return parseCabinet(response);
    }

    public void showCabinets(Cabinet result) {
        activity.dismissAllPopups();

        // A null or empty list shows a toast rather than opening an empty popup.
        if (result.list != null && result.list.size() > 0) {
            // The outer Cabinet is built only because CabinetInfo is an inner class and needs an
            // enclosing instance.
            Cabinet cabinet = new Cabinet();
            Cabinet.CabinetInfo cabinetInfo = cabinet.new CabinetInfo();
            cabinetInfo.name = "全部";
            cabinetInfo.id = 0;
            // The id 0 entry is added ahead of the server entries appended in this call, so it
            // sits above them in the dropdown.
            activity.cabinets.add(cabinetInfo);

            activity.cabinets.addAll(result.list);
            activity.cabinetAdapter.notifyDataSetChanged();

            activity.cabIdPopup.showAsDropDown(activity.lineView);
            activity.cabIdRadio.setChecked(true);
        } else {
            activity.clearRadioChecks();
            Toast.makeText(activity, "没有已投递的柜体", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object result) {
        showCabinets((Cabinet)result);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    public Cabinet parseCabinet(String response) {
        return getGson().fromJson(response, Cabinet.class);
    }
}
