/*
 * Stand-in for the AMap location SDK (com.amap.api.location): a fix from Android's own
 * LocationManager, with the address parts Android's Geocoder gives for it (the map service's own
 * reverse geocoding can't be had), or a failed attempt carrying its error.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

import java.util.Locale;

public class AMapLocation extends Location {
    private final AMapLocException exception;
    private Address address;

    AMapLocation(Location fix, Address address) {
        super(fix);
        this.exception = new AMapLocException(0, "success");
        this.address = address;
    }

    AMapLocation(String provider, int errorCode, String errorMessage) {
        super(provider);
        this.exception = new AMapLocException(errorCode, errorMessage);
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    /** Android's Address has no city dialling code. */
    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    /** Android's Address has no administrative division code. */
    public String getAdCode() {
        return null;
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }

    /** The Geocoder's first address line; without one, the fix's latitude and longitude. */
    public String getAddress() {
        if (address == null || address.getMaxAddressLineIndex() < 0) {
            return String.format(Locale.US, "%.5f, %.5f", getLatitude(), getLongitude());
        }
        return address.getAddressLine(0);
    }
}
