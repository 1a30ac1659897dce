/*
 * Handles the reply to the upgrade check for one UpGradeHelper. The body is parsed into an
 * UpgradeResponse with the base class's Gson. onSuccess passes it to handleUpgradeResponse, which
 * stores the upgrade in UpGradeHelper.currentUpgrade, reports status to the helper's listener, and
 * picks the forced or the optional dialog. Network and server errors go through the base handling
 * first, then are reported as status 12 or 13.
 */
package com.drasavia.courier.common.util;

import android.content.Context;

import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.common.entity.UpgradeResponse;
import com.drasavia.mobile.common.utils.StringUtil;

class UpgradeCallback extends LoadingResponseCallback {

    final UpGradeHelper helper;

    UpgradeCallback(UpGradeHelper helper, Context context) {
        super(context);
        this.helper = helper;
    }

    @Override
    public Object parse(String responseBody) {
        return parseUpgradeResponse(responseBody);
    }

    @Override
    public void onSuccess(Object result) {
        handleUpgradeResponse((UpgradeResponse) result);
    }

    public UpgradeResponse parseUpgradeResponse(String resBody) {
        return getGson().fromJson(resBody, UpgradeResponse.class);
    }

    public void handleUpgradeResponse(UpgradeResponse response) {

        // A reply with no upgrade object or an empty URL is reported as status 11, but unlike the
        // no-new-version case the old package is kept.
        if (response != null && response.upgrade != null && !StringUtil.isEmpty(response.upgrade.upgrade_url)) {
            if (response.upgrade.has_new_version) {
                // Stored before the listener and the dialogs run, because both the dialogs and
                // isVersionIgnored read it.
                UpGradeHelper.currentUpgrade = response.upgrade;

                if (helper.statusListener != null) {
                    helper.statusListener.onStatusChanged(10, UpGradeHelper.currentUpgrade.new_version_code);
                }

                // a skipped version is only offered again on a forced check or when the upgrade is mandatory
                if (helper.forceCheck || !UpGradeHelper.isVersionIgnored(helper.context, UpGradeHelper.currentUpgrade.new_version_code) || UpGradeHelper.currentUpgrade.must_upgrade) {
                    if (UpGradeHelper.currentUpgrade.must_upgrade) {
                        helper.showForceUpgradeDialog();
                    } else {
                        helper.showOptionalUpgradeDialog();
                    }
                }
            } else {
                // With no newer version, the leftover downloaded package is removed.
                helper.deleteOldApk();
                if (helper.statusListener != null) {
                    helper.statusListener.onStatusChanged(11, null);
                }
            }
        } else {
            if (helper.statusListener != null) {
                helper.statusListener.onStatusChanged(11, null);
            }
        }

    }

    @Override
    public void onNetError(NetResponseException netException) {
        // The base handling runs before the listener hears about the error.
        super.onNetError(netException);
        if (helper.statusListener != null) {
            helper.statusListener.onStatusChanged(12, null);
        }
    }

    @Override
    public void onServerError(ServerResponseException serverException) {
        super.onServerError(serverException);
        if (helper.statusListener != null) {
            helper.statusListener.onStatusChanged(13, null);
        }
    }

}
