/*
 * Stand-in for the AMap location SDK (com.amap.api.location, the old LocationManagerProxy API):
 * asks Android's own LocationManager for a fix (GPS when enabled, else the network provider), adds
 * the address Android's Geocoder gives for it and hands it to the listener on the main thread. A
 * provider that is off or not permitted is reported as a failed fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class LocationManagerProxy {
    /** Not one of the codes the app reads as a network failure (22, 23, 30). */
    static final int ERROR_PROVIDER_OFF = 33;

    private final Context context;
    private final LocationManager manager;
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    /** A negative minTime asks for one fix, as the SDK did; otherwise fixes follow until the app stops. */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        // The provider argument is ignored in this stub: the source follows setGpsEnable and what
        // Android has enabled, while the SDK takes it from that argument.
        final String source = gpsEnable && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Handler main = new Handler(Looper.getMainLooper());
        if (!manager.isProviderEnabled(source)) {
            main.post(() -> listener.onLocationChanged(new AMapLocation(source, ERROR_PROVIDER_OFF, "定位服务未开启")));
            return;
        }
        LocationListener relay = fix -> listener.onLocationChanged(new AMapLocation(fix, addressOf(fix)));
        try {
            if (minTime < 0) {
                manager.requestSingleUpdate(source, relay, Looper.getMainLooper());
            } else {
                manager.requestLocationUpdates(source, minTime, minDistance, relay, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            main.post(() -> listener.onLocationChanged(new AMapLocation(source, ERROR_PROVIDER_OFF, "没有定位权限")));
        }
    }

    private Address addressOf(Location fix) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
