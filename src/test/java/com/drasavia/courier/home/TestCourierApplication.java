package com.drasavia.courier.home;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.robolectric.Shadows;

/**
 * The app under Robolectric, on a device that has an ANDROID_ID and a device id as a phone has
 * (Robolectric's device has neither).
 */
public class TestCourierApplication extends CourierApplication {
    @Override
    public void onCreate() {
        // Both ids are set before super.onCreate, so anything the application reads there finds
        // them.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Shadows.shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        super.onCreate();
    }
}
