/*
 * Submits a password reset for ForgotPasswordFragment, showing its loading dialog at start and
 * dismissing it at finish. The reply is parsed as a UserInfo, and success shows a short toast and
 * closes the host activity.
 */
package com.drasavia.courier.common.ui;

import android.widget.Toast;

import com.google.gson.Gson;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.common.entity.UserInfo;

class ResetPasswordCallback extends INetResponseCallback<UserInfo> {
  final ForgotPasswordFragment fragment;

  ResetPasswordCallback(ForgotPasswordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The dialog is shown after the base start handling, and onFinish dismisses it only when it is
    // non-null.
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
  public void onSuccess(UserInfo response) {
    onPasswordChanged(response);
  }

  @Override
  public UserInfo parse(String responseString) {
    return parseUserInfo(responseString);
  }

  public void onPasswordChanged(UserInfo response) {
    Toast.makeText(fragment.mContext, "修改密码成功", Toast.LENGTH_SHORT).show();
    fragment.mContext.finish();
  }

  public UserInfo parseUserInfo(String responseString) {
    Gson gson = getGson();
    return gson.fromJson(responseString, UserInfo.class);
  }
}
