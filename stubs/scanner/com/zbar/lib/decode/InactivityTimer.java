/*
 * Stand-in for the zbar scanner library's inactivity timer (com.zbar.lib.decode): it would close
 * the scanning screen after minutes without a scan; here it only notes the last activity.
 */
package com.zbar.lib.decode;

import android.app.Activity;

public final class InactivityTimer {
    private final Activity activity;
    private long lastActivity = System.currentTimeMillis();

    public InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    public void onActivity() {
        lastActivity = System.currentTimeMillis();
    }

    public void shutdown() {
    }
}
