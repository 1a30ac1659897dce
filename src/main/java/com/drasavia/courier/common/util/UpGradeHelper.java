/*
 * Checks the server for a newer app version and leads the user through the upgrade. checkUpgrade
 * sends the package name, version code, channel and device info. UpgradeCallback then stores the
 * reply in the static currentUpgrade and calls one of the two dialog methods here. An optional
 * upgrade hands the download URL to UpdateService. A forced upgrade opens the progress dialog in
 * showMustUpgradeDialog, where ApkDownloadHandler updates progressBar and writes apkFile. These
 * package-private fields are shared with those two classes, and currentUpgrade must be set before
 * any dialog method or isVersionIgnored runs.
 */
package com.drasavia.courier.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.service.UpdateService;
import com.drasavia.courier.common.view.CustomProgressBar;
import com.drasavia.courier.home.CourierApplication;
import com.drasavia.courier.personalCenter.entity.Upgrade;
import com.drasavia.mobile.common.utils.ClientUtil;
import com.drasavia.mobile.common.utils.DeviceUtil;
import com.drasavia.mobile.common.utils.PreferenceHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpGradeHelper {

    /**
     * Used to build dialogs, start the update service and installer, and read preferences and
     * resources.
     */
    Context context;

    OnUpgradeStatusListener statusListener;
    Dialog mustUpgradeDialog;
    private TextView versionCodeView;
    CustomProgressBar progressBar;

    /**
     * When true, the dialog is shown even for a version the user chose to skip.
     */
    boolean forceCheck = false;
    UpGradeDialogButtonListener buttonListener;

    /**
     * Static, so it is shared by all helper instances; it holds the last reply that announced a
     * new version.
     */
    static Upgrade currentUpgrade;

    // minimum time between two progress updates, in milliseconds
    static int progressInterval = 1000;
    /**
     * Written by ApkDownloadHandler after each redraw of the progress bar.
     */
    long lastProgressTime = 0L;

    private File downloadDir = null;
    File apkFile = null;
    /**
     * Path relative to the external storage root.
     */
    public static String downloadDirName = "courierApp/download";

    public UpGradeHelper(Context context) {
        this.context = context;
    }

    public UpGradeHelper(Context context, boolean forceCheck) {
        this.context = context;
        this.forceCheck = forceCheck;
    }

    public void checkUpgrade() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkg_name", ClientUtil.getPackageName(context));
        params.put("version_code", ClientUtil.getVersionCode(context) + "");
        // If the channel value cannot be read, the error is logged and the request is sent without
        // channel_id.
        try {
            params.put("channel_id", ClientUtil.getMetaDataInt(context, "UMENG_CHANNEL") + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("device", DeviceUtil.getDeviceInfoJson(context));
        // The reply goes to UpgradeCallback, which may call back into this helper.
        HttpHelper.getInstance().request(context, 100, "https://upgrade.courier.example/capp/init_conf", params, new UpgradeCallback(this, context));
    }

    protected void showOptionalUpgradeDialog() {
        // Html.fromHtml is joined into a plain string, so the description's markup styling is
        // dropped. The buttons are "not now" and "upgrade now".
        final Dialog dialog = DialogUtil.showCustomConfirmDialog(context, "发现新版本", "\n本次更新包含多个重要内容:\n\n" + Html.fromHtml(currentUpgrade.desc) + "\n\n为避免影响正常使用，请立即升级。", "暂不升级", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onClick() {
                // remember the skipped version so it is not offered again
                PreferenceHelper.putString(context, "ignore_version_code", currentUpgrade.new_version_code);
                if (buttonListener != null) {
                    buttonListener.onClick(2);
                }
            }
        }, "立即升级", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onClick() {
                if (buttonListener != null) {
                    // Code 4 is reported before the download is handed to UpdateService with the
                    // URL in an extra.
                    buttonListener.onClick(4);
                }
                Intent intent = new Intent(context, UpdateService.class);
                intent.putExtra("upgrade_url", currentUpgrade.upgrade_url);
                context.startService(intent);
            }
        });
        // Neither the back key nor a touch outside closes the dialog, so the user must pick a
        // button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected void showForceUpgradeDialog() {
        // Forced variant: the only choices are exit the app (code 1) or upgrade now (code 3).
        final Dialog dialog = DialogUtil.showCustomConfirmDialog(context, "发现新版本[强制升级]", "\n本次更新包含多个重要内容:\n\n" + Html.fromHtml(currentUpgrade.desc) + "\n\n为避免影响正常使用，请立即升级。", "退出应用", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onClick() {
                if (buttonListener != null) {
                    buttonListener.onClick(1);
                }
                CourierApplication.getInstance().exitApp();
            }
        }, "立即升级", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onClick() {
                if (buttonListener != null) {
                    buttonListener.onClick(3);
                }
                showMustUpgradeDialog();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds a new dialog each time, replacing mustUpgradeDialog, so a retry from
     * ApkDownloadHandler starts again from scratch. progressBar is set before the request starts,
     * so onProgress has a bar to draw on. With an empty URL the dialog stays open and no download
     * starts. Without mounted storage only a "no SD card" toast is shown.
     */
    protected void showMustUpgradeDialog() {

        mustUpgradeDialog = new Dialog(context, R.style.CommonDialog);
        mustUpgradeDialog.setCancelable(false);
        mustUpgradeDialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.dialog_must_upgrade, null);

        versionCodeView = (TextView) view.findViewById(R.id.tv_versionCode);
        progressBar = (CustomProgressBar) view.findViewById(R.id.mProgressBar);

        mustUpgradeDialog.setContentView(view);
        mustUpgradeDialog.show();

        versionCodeView.setText("更新版本" + currentUpgrade.new_version_code);
        if (!TextUtils.isEmpty(currentUpgrade.upgrade_url)) {
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                downloadDir = new File(Environment.getExternalStorageDirectory(), downloadDirName);
                // The file is named after the app_name string plus ".apk", the same path
                // deleteOldApk removes.
                apkFile = new File(downloadDir.getPath(), context.getResources().getString(R.string.app_name) + ".apk");
                String[] types = {"application/x-zip-compressed",
                        "application/vnd.android.package-archive"};
                HttpHelper.sendRequest(context, currentUpgrade.upgrade_url, new ApkDownloadHandler(this, types));
            } else {
                Toast.makeText(context, "sd卡不存在", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True only when the stored skipped version equals newVersionCode and the current upgrade is
     * not mandatory. For example, stored "205", new "205" and must_upgrade false gives true. It
     * reads the static currentUpgrade.
     */
    public static boolean isVersionIgnored(Context context, String newVersionCode) {

        String ignoreVersionCode = PreferenceHelper.getString(context, "ignore_version_code");
        if (newVersionCode != null && ignoreVersionCode != null && newVersionCode.equals(ignoreVersionCode) && !currentUpgrade.must_upgrade) {
            return true;
        }
        return false;
    }

    protected void deleteOldApk() {

        // Builds the same path as showMustUpgradeDialog, since the literal equals the default
        // downloadDirName.
        downloadDir = new File(Environment.getExternalStorageDirectory(), "courierApp/download");
        apkFile = new File(downloadDir.getPath(), context.getResources().getString(R.string.app_name) + ".apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    public void setButtonListener(UpGradeDialogButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setStatusListener(OnUpgradeStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Codes sent: 1 exit, 2 skip, 3 forced upgrade, 4 optional upgrade.
     */
    public interface UpGradeDialogButtonListener {
        public void onClick(int type);
    }

    /**
     * Codes come from UpgradeCallback: 10 with the new version code, 11 for no upgrade, 12 for a
     * network error, 13 for a server error.
     */
    public interface OnUpgradeStatusListener {
        public void onStatusChanged(int type, String data);
    }
}
