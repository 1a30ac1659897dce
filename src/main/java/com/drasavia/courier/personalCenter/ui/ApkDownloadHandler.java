/*
 * Downloads an installer package as raw bytes for a DownLoadFragment, shows throttled progress in
 * that fragment's bar and text, and on success writes the bytes to the fragment's apkFile and asks
 * the system to open it as an Android package. On failure it shows a retry-or-cancel dialog and a
 * short toast. The handler reads and writes the fragment's lastProgressTime field, so anything
 * else updating that field shares the same throttle interval.
 */
package com.drasavia.courier.personalCenter.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.mobile.common.utils.FileUtils;
import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

class ApkDownloadHandler extends BinaryHttpResponseHandler {
    final DownLoadFragment fragment;

    /**
     * allowedContentTypes goes to the base handler, which treats a response whose content type
     * matches none of them as a failure.
     */
    ApkDownloadHandler(DownLoadFragment downLoadFragment,String[] allowedContentTypes) {
        super(allowedContentTypes);
        this.fragment = downLoadFragment;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // 限制进度刷新频率，下载完成时总是刷新
        if (System.currentTimeMillis() - fragment.lastProgressTime >= DownLoadFragment.progressInterval || bytesWritten >= totalSize) {
            fragment.progressBar.setMax((int) totalSize);
            fragment.progressBar.setProgress((int) bytesWritten);
            // Multiplying before dividing keeps the percentage in long arithmetic: 3,000 of 12,000
            // bytes gives 300000 / 12000 = 25.
            fragment.progressText.setText((int) ((100 * bytesWritten) / totalSize) + "%");
            fragment.lastProgressTime = System.currentTimeMillis();
        }
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Cancel is handled by ExitAppClickListener and retry by RetryDownloadClickListener, both
        // given this handler.
        DialogUtil.showCustomConfirmDialog(fragment.mContext, "", "下载失败", "取消", new ExitAppClickListener(this),
                "重试", new RetryDownloadClickListener(this)).show();
        Toast.makeText(fragment.mContext.getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        FileUtils.writeBytesToFile(fragment.apkFile.getPath(), responseBody);
        // The Uri is built only after the write call returns, so the install screen is pointed at
        // the file that was just written.
        Uri uri = Uri.fromFile(fragment.apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        fragment.mContext.startActivity(intent);
    }
}
