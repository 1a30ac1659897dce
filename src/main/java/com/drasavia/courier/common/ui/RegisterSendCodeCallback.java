/*
 * Handles the reply to a registration verification-code request without parsing the body. Success
 * starts a countdown on the send-code button, and server error 20020 also shows a confirm dialog.
 */
package com.drasavia.courier.common.ui;

import android.content.Context;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.entity.TimeModel;

/**
 * 用于注册时，发送验证码，的回调监听事件
 */
class RegisterSendCodeCallback extends LoadingResponseCallback<Object> {
  final RegisterFragment fragment;

  RegisterSendCodeCallback(RegisterFragment fragment, Context context) {
    super(context);
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object response) {
    // 发送验证码成功，开始倒计时
    fragment.countdownModel = new TimeModel(fragment.sendCodeButton, 60000);
    fragment.countdownModel.startTime();
  }

  @Override
  public Object parse(String responseString) {
    return null;
  }

  @Override
  public void onServerError(ServerResponseException e) {
    // The base class's error handling runs first, for every code, before the special case below.
    super.onServerError(e);
    // Only this code gets a dialog; confirming it closes registration and so returns to login.
    if (e.getErrorCode() == 20020) { // 用户已存在
      DialogUtil.showCustomConfirmDialog(fragment.mContext, null, fragment.getResources().getString(R.string.register_jlbuser_prompt), "确定",
          new ExistingUserDialogListener(this), "", null)
              .show();
    }
  }
}
