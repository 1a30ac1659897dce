/*
 * Downloads the upgrade package that UpdateService requested and reports each stage through the
 * service's one notification, which it rebuilds and reposts under id 0. It reads and writes the
 * service's package-visible fields directly (notificationBuilder, notificationManager, apkFile,
 * pendingIntent, lastNotifyTime), so the service must set them before it starts the request.
 * Progress posts are throttled by the service's last notify time. On success the bytes go into the
 * service's package file and the installer is opened; on failure or success the service stops
 * itself.
 */
package com.drasavia.courier.common.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.drasavia.mobile.common.utils.FileUtils;
import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

class DownloadResponseHandler extends BinaryHttpResponseHandler {
    final UpdateService service;

    /**
     * allowedTypes goes to the binary handler, which uses it to decide which response content
     * types it accepts.
     */
    DownloadResponseHandler(UpdateService updateService, String allowedTypes[]) {
        super(allowedTypes);
        service = updateService;
    }

    @Override
    public void onStart() {
        super.onStart();
        Toast.makeText(service.getApplicationContext(), "正在后台下载...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
        // Auto-cancel is off so the failure message stays after a tap; the tap target is still the
        // one set earlier.
        service.notificationBuilder.setAutoCancel(false);
        service.notificationBuilder.setContentText("下载失败");
        service.notificationManager.notify(0, service.notificationBuilder.build());
        service.stopSelf();
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], byte[] binaryData) {
        FileUtils.writeBytesToFile(service.apkFile.getPath(), binaryData);
        Uri uri = Uri.fromFile(service.apkFile);
        Intent installApk = new Intent("android.intent.action.VIEW");
        installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installApk.setDataAndType(uri, "application/vnd.android.package-archive");
        // The tap target changes from the home screen to the installer, and the new PendingIntent
        // is stored back on the service.
        service.pendingIntent = PendingIntent.getActivity(service, 0, installApk, 0);
        service.notificationBuilder.setAutoCancel(true);
        service.notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        service.notificationBuilder.setContentText("下载完成,点击安装");
        service.notificationBuilder.setContentIntent(service.pendingIntent);
        service.notificationManager.notify(0, service.notificationBuilder.build());
        // Also opens the installer at once; FLAG_ACTIVITY_NEW_TASK above is needed because this
        // starts from a service context.
        service.startActivity(installApk);
        service.stopSelf();
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        long curTime = System.currentTimeMillis();
        // Posts at most once per UPDATE_INTERVAL ms, but the final chunk is always shown.
        // Multiplying by 100 before dividing keeps the percentage in long arithmetic: 512000 of
        // 2048000 bytes gives 51200000 / 2048000 = 25%.
        if (curTime - service.lastNotifyTime >= UpdateService.UPDATE_INTERVAL || bytesWritten >= totalSize) {
            service.notificationBuilder.setAutoCancel(false);
            service.notificationBuilder.setContentText("正在下载 " + (int) (bytesWritten * 100 / totalSize) + "%");
            service.notificationManager.notify(0, service.notificationBuilder.build());
            service.lastNotifyTime = System.currentTimeMillis();
            Log.i("UpdateService", bytesWritten + "   " + totalSize);
        }
    }
}
