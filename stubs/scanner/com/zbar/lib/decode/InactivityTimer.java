/*
 * Stand-in for the zbar scanner library's inactivity timer (com.zbar.lib.decode): the real one
 * closes the scanning screen after minutes without a scan; this one never fires.
 */
package com.zbar.lib.decode;

import android.app.Activity;

public final class InactivityTimer {

    public InactivityTimer(Activity activity) {
    }

    public void onActivity() {
    }

    public void shutdown() {
    }
}
