/*
 * Requests a forgot-password verification code, showing the fragment's loading dialog while the
 * request runs. Success starts a new countdown on getCodeButton, and the response body is never
 * parsed.
 */
package com.drasavia.courier.common.ui;

import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.common.entity.TimeModel;

class SendCodeCallback extends INetResponseCallback<Object> {
  final ForgotPasswordFragment fragment;

  SendCodeCallback(ForgotPasswordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStart() {
    super.onStart();
    fragment.loadingDialog.show();
  }

  @Override
  public void onFinish() {
    super.onFinish();
    if (fragment.loadingDialog != null) {
      fragment.loadingDialog.dismiss();
    }
  }

  @Override
  public void onSuccess(Object response) {
    // 发送验证码成功，开始倒计时
    fragment.timeModel = new TimeModel(fragment.getCodeButton, 60000);
    fragment.timeModel.startTime();
  }

  @Override
  public Object parse(String responseString) {
    // Returning null is enough because onSuccess ignores its argument.
    return null;
  }
}
