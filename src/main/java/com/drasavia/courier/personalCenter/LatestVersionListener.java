/*
 * Upgrade status listener for the personal center. It shows a short toast only when the helper
 * reports status 11, marked below as already on the latest version, and ignores every other
 * status.
 */
package com.drasavia.courier.personalCenter;

import android.widget.Toast;

import com.drasavia.courier.common.util.UpGradeHelper;

class LatestVersionListener implements UpGradeHelper.OnUpgradeStatusListener {
    final  PersonalCenterFragment fragment;
    LatestVersionListener(PersonalCenterFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(int status, String desc) {
        switch (status) {
            //已是最新版本
            case 11:
                Toast.makeText(fragment.mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }
}
