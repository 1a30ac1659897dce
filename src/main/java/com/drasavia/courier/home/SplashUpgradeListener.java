/*
 * Maps upgrade helper statuses to leaving the splash. Status 10 enters the app only when the
 * reported version has been marked ignored. Statuses 11, 12 and 13 always enter it, and any other
 * status does nothing here.
 */
package com.drasavia.courier.home;

import com.drasavia.courier.common.util.UpGradeHelper;

class SplashUpgradeListener implements UpGradeHelper.OnUpgradeStatusListener {
    final SplashActivity activity;

    SplashUpgradeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int statusType, String versionCode) {
        switch (statusType) {
            case 10:
                if(UpGradeHelper.isVersionIgnored(activity, versionCode)) {
                    activity.enterApp();
                }
                break;
            case 11:
                activity.enterApp();
                break;
            case 12:
            case 13:
                activity.enterApp();
                break;
        }
    }
}
