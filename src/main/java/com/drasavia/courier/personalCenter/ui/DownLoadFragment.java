/*
 * Downloads an upgrade package from the URL passed in the arguments under "upgrade_url". initData
 * picks a target file under external storage only when storage is mounted. doService then shows a
 * toast if there is no target file, or else hands the URL to HttpHelper with an ApkDownloadHandler
 * that is given this fragment. A null or empty URL makes doService do nothing.
 */
package com.drasavia.courier.personalCenter.ui;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;

import java.io.File;

/**
 * 个人中心-下载新版本
 */
public class DownLoadFragment extends FastHeaderFragment {

    public static String downloadDirName = "jlbCourier/";
    static int progressInterval = 1 * 1000;
    private static final String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "jlbCourier.apk";

    long lastProgressTime = 0;
    TextView progressText; // 进度
    ProgressBar progressBar; // 进度条
    private String upgradeUrl;
    private File downloadDir = null;
    File apkFile = null;

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        upgradeUrl = bundle.getString("upgrade_url");
        // 判断手机是否有可用的SD卡
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            downloadDir = new File(Environment.getExternalStorageDirectory(), downloadDirName);
            // The file name is the app_name string resource plus ".apk", inside the download
            // directory. apkFile stays null when storage is not mounted, and doService tests for
            // exactly that.
            apkFile = new File(downloadDir.getPath(), getResources().getString(R.string.app_name) + ".apk");
        }
    }

    @Override
    public void initView() {
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Starts the progress text at "0/" before any download data arrives.
        progressText.setText("0" + "/");
    }

    @Override
    public void doService() {
        // Without an SD card there is no apkFile to write the package to.
        if (apkFile == null) {
            Toast.makeText(mContext, "sd卡不存在", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(upgradeUrl)) {
            // Lists the zip and Android package MIME types and hands them to the download handler
            // with this fragment.
            String[] disallowContentType = new String[] { "application/x-zip-compressed", "application/vnd.android.package-archive" };
            // The handler keeps this fragment, which lets RetryDownloadClickListener call
            // doService again to redo the storage check and the request.
            HttpHelper.sendRequest(mContext, upgradeUrl, new ApkDownloadHandler(DownLoadFragment.this, disallowContentType));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getHeader().setTitle("下载新版本");
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_personal_download;
    }

}
