/*
 * Completes registration. The reply is parsed into a UserInfo and the new user is registered for
 * push. A success dialog is then shown, and an empty message goes to the fragment's handler two
 * seconds later.
 */
package com.drasavia.courier.common.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.entity.UserInfo;
import com.drasavia.courier.common.util.UserUtils;

class RegisterCallback extends LoadingResponseCallback<UserInfo> {
  final RegisterFragment fragment;

  RegisterCallback(RegisterFragment fragment, Context context) {
    super(context);
    this.fragment = fragment;
  }

  @Override
  public UserInfo parse(String responseString) {
    return parseUserInfo(responseString);
  }

  @Override
  public void onSuccess(UserInfo response) {
    onRegisterSuccess(response);
  }

  public void onRegisterSuccess(UserInfo response) {
    UserUtils.registerPush(fragment.mContext, response, null);

    // The dialog is stored on the fragment so the delayed handler can dismiss it before the screen
    // closes, as RegisterResultHandler does.
    fragment.dialog = DialogUtil.showRegisterSuccessDialog(fragment.getActivity());
    fragment.handler.sendEmptyMessageDelayed(0, 2000);
  }

  public UserInfo parseUserInfo(String responseString) {
    Gson gson = getGson();
    return gson.fromJson(responseString, UserInfo.class);
  }
}
