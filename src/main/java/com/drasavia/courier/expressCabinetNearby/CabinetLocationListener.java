/*
 * Receives location results for CabinetListFragment. The loading view shows while locating, and on
 * success the coordinates and address are stored and the first page is requested. On failure the
 * address text shows a failure message with a warning instead.
 */
package com.drasavia.courier.expressCabinetNearby;

import com.drasavia.courier.common.util.LocationHelper;

class CabinetLocationListener implements LocationHelper.LocateCallback {
    final CabinetListFragment fragment;

    CabinetLocationListener(CabinetListFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onLocateSuccess(LocationHelper.LocateResult locateResult) {
        fragment.loadingAnim.hideLoading();
        // Page 1 is set before the request, so the reply replaces the list rather than appending
        // to it.
        fragment.page = 1;
        LocationHelper.LocationPoint point = locateResult.getPoint();
        fragment.latitude = point.getLatitude();
        fragment.longitude = point.getLongitude();
        //定位完成,去请求列表
        fragment.locationDesc.setText(locateResult.getAddress());
        fragment.requestCabinets();
    }
    @Override
    public void onLocateStart() {
        fragment.loadingAnim.showLoading();
    }

    @Override
    public void onLocateEnd() {
    }

    @Override
    public void onLocateFailure(LocationHelper.LocateResult locateResult) {
        // No list request is sent on failure; the warning's retry goes back through locate.
        fragment.locationDesc.setText("定位失败");
        fragment.loadingAnim.showWarning(locateResult.getDesc());
    }
}
