package com.drasavia.courier.common.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Hands each fix of the location service to its LocationHelper.
 */
class LocationChangedListener implements AMapLocationListener {
    private final LocationHelper helper;

    LocationChangedListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Passes each location as given, with no filtering here, so LocationHelper sees every one.
        helper.onLocateFinished(location);
    }
}
