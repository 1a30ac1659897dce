/*
 * Dialog button listener that retries a download by calling doService again on the fragment held
 * by the given ApkDownloadHandler.
 */
package com.drasavia.courier.personalCenter.ui;

import com.drasavia.courier.basicModule.util.DialogUtil;

/**
 * 点击按钮重试下载
 */
class RetryDownloadClickListener implements DialogUtil.OnButtonClickListener {

    final ApkDownloadHandler handler;

    RetryDownloadClickListener(ApkDownloadHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onClick() {
        handler.fragment.doService();
    }

}
