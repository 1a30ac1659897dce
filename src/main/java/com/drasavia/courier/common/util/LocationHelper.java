/*
 * Single shared wrapper around the location SDK's manager proxy. Callers queue a LocateCallback
 * through requestLocation. Only one location request runs at a time, and later callers join the
 * queue. When the listener in locationListener reports back through onLocateFinished, a
 * LocateResult is built and handed to every queued callback, and then the queue is emptied. The
 * locating flag and the callback list are guarded by lock. Result codes are set only in this
 * class: 0 for success, 1 when the request could not be started, 2 when no location or error
 * object came back, 3 for the network error codes and 4 for any other error code.
 */
package com.drasavia.courier.common.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.drasavia.courier.R;
import com.drasavia.courier.home.CourierApplication;
import com.drasavia.mobile.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {

    /**
     * Serves both as the log tag and as the monitor that getInstance synchronizes on.
     */
    private final static String TAG = LocationHelper.class.getName();

    private static LocationHelper instance;
    /**
     * True from the start of a request until onLocateFinished; while it is set, further
     * requestLocation calls only add their callback.
     */
    private boolean locating;

    private Object lock = new Object();

    /**
     * Stays null if the proxy could not be created; requestLocation then returns false, and the
     * next getInstance call tries again.
     */
    private static LocationManagerProxy locationClient;

    private AMapLocationListener locationListener = new LocationChangedListener(this);

    /**
     * Callbacks waiting for the next result; a callback already present by equals is not added
     * again.
     */
    private List<LocateCallback> callbacks = new ArrayList<LocateCallback>();

    private LocationHelper() {

    }

    public static LocationHelper getInstance() {
        // The check also covers locationClient, so a failed proxy creation is retried on later
        // calls even after the instance exists.
        if (locationClient == null || instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
                try {
                    if (locationClient == null) {
                        locationClient = LocationManagerProxy.getInstance(CourierApplication.getInstance());
                        locationClient.setGpsEnable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when a request was started or is already running. Returns false when there is
     * no proxy or when starting the request threw.
     */
    public boolean requestLocation(LocateCallback callback) {
        synchronized (lock) {
            // Added before the proxy check, so a caller that gets false because the proxy is
            // missing stays queued and is notified with a later result.
            addCallback(callback);
            if (locationClient == null) {
                return false;
            }
            if (locating) {
                return true;
            }
            locating = true;
            // Only the caller that starts a request gets onLocateStart; callers that join a
            // running request do not.
            if (callback != null) {
                callback.onLocateStart();
            }
            try {
                locationClient.requestLocationData("lbs", -1, 15.0f, locationListener);
                locationClient.setGpsEnable(true);
            } catch (Exception e) {
                // Code 1: the request could not be started, and every callback queued so far is
                // told at once.
                LocateResult result = new LocateResult();
                result.setCode(1);
                result.setDesc(CourierApplication.getInstance().getString(R.string.locate_init_failed));
                result.setPoint(null);
                notifyCallbacks(result);
                return false;
            }
            return true;
        }
    }

    private void addCallback(LocateCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Always sets locating back to false and builds a single result. Success is signalled by an
     * error object carrying code 0, not by the absence of that object.
     */
    void onLocateFinished(AMapLocation location) {
        Logger.log("loc_test", "LocationServiceHelper.locateFinished:: run... [" + (location == null || location.getAMapException() == null ? null : location.getAMapException().getErrorMessage()) + "]");
        synchronized (lock) {
            locating = false;
            LocateResult result = new LocateResult();
            if (location != null && location.getAMapException() != null) {

                int errorCode = location.getAMapException().getErrorCode();
                if (errorCode == 0) {
                    Logger.log(TAG, "LocationService.onLocationChanged.AMapLocation:: 222 locate success...");
                    // For error code 0, the result carries the point (longitude, latitude) and the
                    // address fields copied from the location.
                    result.setCode(0);
                    result.setPoint(new LocationPoint(location.getLongitude(), location.getLatitude()));
                    result.setProvince(location.getProvince());
                    result.setCity(location.getCity());
                    result.setCityCode(location.getCityCode());
                    result.setDistrict(location.getDistrict());
                    result.setAdCode(location.getAdCode());
                    result.setStreet(location.getStreet());
                    result.setAddress(location.getAddress());
                    result.setDesc(CourierApplication.getInstance().getString(R.string.locate_success));

                } else if (22 == errorCode || 23 == errorCode || 30 == errorCode) {
                    // these error codes are reported as network failures
                    result.setCode(3);
                    result.setDesc(CourierApplication.getInstance().getString(R.string.locate_error_network));

                } else {
                    // Any other nonzero error code, for example 31, becomes result code 4.
                    result.setCode(4);
                    result.setDesc(CourierApplication.getInstance().getString(R.string.locate_error_gps));
                }
                notifyCallbacks(result);

            } else {
                // A null location, or a null error object, gives code 2. The outer class may set
                // the inner class's private fields directly.
                result.code = 2;
                result.desc = CourierApplication.getInstance().getString(R.string.locate_failed_for_unknown_reason);
                notifyCallbacks(result);
            }
        }
    }

    /**
     * Runs while the caller holds lock. For each non-null callback it calls onLocateSuccess when
     * the code is 0 and onLocateFailure otherwise, then onLocateEnd. The list is cleared at the
     * end, so each callback hears about one request only.
     */
    private void notifyCallbacks(LocateResult result) {
        for (int i = 0; callbacks != null && i < callbacks.size(); i++) {
            LocateCallback callback = callbacks.get(i);
            if (callback == null) {
                continue;
            }
            if (result.getCode() == 0) {
                callback.onLocateSuccess(result);

            } else {
                callback.onLocateFailure(result);
            }
            callback.onLocateEnd();
        }
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    /**
     * Non-static inner class, so each instance is tied to a LocationHelper. Address fields are
     * filled only when code is 0.
     */
    public class LocateResult {
        @Override
        public String toString() {
            return "LocateResult [code=" + code + ", desc=" + desc + ", point=" + point + ", province=" + province + ", city=" + city + ", cityCode=" + cityCode + ", district=" + district + ", adCode=" + adCode + ", street=" + street + ", address=" + address + "]";
        }

        private int code;
        private String desc;
        private LocationPoint point;
        private String province;
        private String city;
        private String cityCode;
        private String district;
        private String adCode;
        private String street;
        private String address;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public LocationPoint getPoint() {
            return point;
        }

        public void setPoint(LocationPoint point) {
            this.point = point;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

    }

    /**
     * Holds coordinates as boxed Doubles; the constructor takes longitude first and latitude
     * second.
     */
    public class LocationPoint {

        @Override
        public String toString() {
            return "LocationPoint [longitude=" + longitude + ", latitude=" + latitude + "]";
        }

        private Double longitude;
        private Double latitude;

        public LocationPoint(Double longitude, Double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public Double getLatitude() {
            return latitude;
        }

    }



    /**
     * Per request, a callback gets at most one onLocateStart, then exactly one of onLocateSuccess
     * or onLocateFailure, then onLocateEnd.
     */
    public interface LocateCallback {
        public void onLocateStart();

        public void onLocateSuccess(LocateResult result);

        public void onLocateEnd();

        public void onLocateFailure(LocateResult result);
    }
}
