/*
 * Dialog button listener, built with an ApkDownloadHandler, whose click asks the application
 * singleton to finish every activity.
 */
package com.drasavia.courier.personalCenter.ui;

import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.home.CourierApplication;

/**
 * 弹框提示，退出应用按钮事件处理
 */
class ExitAppClickListener implements DialogUtil.OnButtonClickListener {

    final ApkDownloadHandler handler;

    ExitAppClickListener(ApkDownloadHandler handler) {
        super();
        this.handler = handler;
    }

    /**
     * 退出应用
     */
    @Override
    public void onClick() {
        CourierApplication.getInstance().finishAllActivities();
    }
}
