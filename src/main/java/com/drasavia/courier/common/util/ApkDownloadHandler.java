/*
 * Downloads the upgrade package for UpGradeHelper, draws its progress, checks it and hands it to
 * the system installer. As bytes arrive, the progress bar is redrawn at a throttled rate. On
 * success the bytes are written to the helper's apkFile and the archive's signing certificates are
 * compared with those of the installed app. Only a matching file goes to the installer. It uses
 * the helper's context, mustUpgradeDialog, progressBar, apkFile and progress timing fields, so
 * showMustUpgradeDialog must set progressBar and apkFile before the request starts. A failed
 * download or a signature mismatch leads to the same dialog: exit the app, or retry.
 */
package com.drasavia.courier.common.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.home.CourierApplication;
import com.drasavia.mobile.common.utils.FileUtils;
import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

import java.util.Arrays;

/**
 * The content types passed to the constructor are handed to the base binary handler as the
 * response types it accepts.
 */
class ApkDownloadHandler extends BinaryHttpResponseHandler {

    final UpGradeHelper helper;

    ApkDownloadHandler(UpGradeHelper helper, String[] types) {
        super(types);
        this.helper = helper;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Redraws only when at least progressInterval ms have passed since the last redraw, or on
        // the final chunk. With an interval of 1000 and a last redraw at 5000, a callback at 5400
        // is skipped unless bytesWritten has reached totalSize.
        if (System.currentTimeMillis() - helper.lastProgressTime >= helper.progressInterval || bytesWritten >= totalSize) {
            helper.progressBar.setMax((int) totalSize);
            helper.progressBar.setProgress((int) bytesWritten);
            // Multiplies in long before dividing, so the integer division keeps the percentage:
            // 512000 of 2048000 gives 51200000 / 2048000 = 25.
            int percent = (int) (bytesWritten * 100L / totalSize);
            helper.progressBar.setSeekBarText(percent + "%");
            helper.lastProgressTime = System.currentTimeMillis();
            Log.e("UpGradehelper", bytesWritten + "/" + totalSize);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Closes the progress dialog so the failure dialog is the only one left on screen.
        if (helper.mustUpgradeDialog != null) {
            helper.mustUpgradeDialog.dismiss();
        }
        // The message reads "download failed". Cancel exits the whole app, and retry calls
        // showMustUpgradeDialog, which builds a fresh progress dialog and starts a new download.
        DialogUtil.showCustomConfirmDialog(helper.context, "", "下载失败", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onClick() {
                CourierApplication.getInstance().exitApp();
            }
        }, "重试", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onClick() {
                helper.showMustUpgradeDialog();
            }
        }).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        if (helper.mustUpgradeDialog != null) {
            helper.mustUpgradeDialog.dismiss();
        }
        FileUtils.writeBytesToFile(helper.apkFile.getPath(), bytes);
        // A file whose certificates cannot be read or do not match is deleted and reported through
        // the same failure dialog as a network error.
        if (!hasSameSignature(helper.apkFile.getPath())) {
            helper.apkFile.delete();
            onFailure(statusCode, headers, bytes, null);
            return;
        }
        Uri uri = Uri.fromFile(helper.apkFile);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the helper's context may not be an Activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        helper.context.startActivity(install);
    }

    private boolean hasSameSignature(String apkPath) {
        PackageManager pm = helper.context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // An archive whose certificates cannot be read counts as a mismatch.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(helper.context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same number of signatures in the same order, each equal by
            // Signature.equals; a missing installed package also yields false.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
