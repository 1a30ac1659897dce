/*
 * Started service that downloads an upgrade package from the intent's upgrade_url extra into
 * courierApp/download on external storage. When storage is mounted it builds a notification whose
 * tap opens HomeActivity and posts it at 0%. It then makes sure the directory and file exist and
 * sends the request with a DownloadResponseHandler. That handler does the rest through the
 * package-visible fields here: it updates the notification, writes the file and stops the service.
 * When storage is not mounted it only shows a toast.
 */
package com.drasavia.courier.common.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.home.HomeActivity;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the upgrade package and shows the progress in a notification.
 */

public class UpdateService extends Service{

    /**
     * Minimum number of milliseconds between progress notifications; the handler reads it.
     */
    static int UPDATE_INTERVAL = 1000;
    private String upgradeUrl;

    /**
     * Time of the last progress notification, read and written by the handler. Starting at 0 lets
     * the first progress event pass the interval check.
     */
    long lastNotifyTime = 0;

    private File downloadDir = null;
    /**
     * Target file for the package, named from the app_name resource plus .apk. The handler writes
     * the downloaded bytes into it.
     */
    File apkFile = null;

    NotificationManager notificationManager = null;
    NotificationCompat.Builder notificationBuilder = null;

    private Intent homeIntent = null;
    /**
     * Starts as the home-screen tap target; the handler replaces it with the installer intent on
     * success.
     */
    PendingIntent pendingIntent = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process died brings no intent and so no package to download.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        upgradeUrl = intent.getStringExtra("upgrade_url");
        // Without mounted external storage, no file is prepared and no request is sent.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, "sd卡不存在", Toast.LENGTH_SHORT).show();
        } else {
            downloadDir = new File(Environment.getExternalStorageDirectory(), "courierApp/download");
            apkFile = new File(downloadDir.getPath(), this.getResources().getString(R.string.app_name) + ".apk");

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(UpdateService.this);
            homeIntent = new Intent(UpdateService.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, homeIntent, 0);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSmallIcon(R.drawable.icon);
            notificationBuilder.setContentTitle(this.getResources().getString(R.string.app_name));
            notificationBuilder.setContentText("正在下载   0%");
            // Id 0 is the same id the handler uses, so its updates replace this notification
            // instead of adding new ones.
            notificationManager.notify(0, notificationBuilder.build());
            // The directory is created first because createNewFile needs the parent to exist.
            if(!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            if(!apkFile.exists()) {
                try {
                    // An IOException is only printed, and the request below is still sent.
                    apkFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Restricts accepted responses to Android package archives.
            String[] allowedTypes = new String[]{"application/vnd.android.package-archive"};
            HttpHelper.sendRequest(UpdateService.this, upgradeUrl, new DownloadResponseHandler(this, allowedTypes));
        }

        return super.onStartCommand(intent, flags, startId);

    }
}
