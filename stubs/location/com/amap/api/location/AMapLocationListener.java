/*
 * Stand-in for the AMap location SDK (com.amap.api.location, its old LocationManagerProxy API),
 * which no registry here serves: the listener that receives each fix.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
