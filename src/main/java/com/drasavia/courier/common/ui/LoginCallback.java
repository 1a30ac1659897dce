/*
 * Parses the login reply into a UserInfo with Gson. On success it registers that user for push and
 * passes the same object to LoginActivity.checkCourierStatus.
 */
package com.drasavia.courier.common.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.common.entity.UserInfo;
import com.drasavia.courier.common.util.UserUtils;

class LoginCallback extends LoadingResponseCallback<UserInfo> {
  final LoginActivity activity;

  LoginCallback(LoginActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public UserInfo parse(String responseString) {
    return parseUserInfo(responseString);
  }

  @Override
  public void onSuccess(UserInfo response) {
    onLoginSuccess(response);
  }

  public void onLoginSuccess(UserInfo response) {
    // A null result, such as from a JSON body of null, skips both the push registration and the
    // courier status check.
    if (response != null) {
      UserUtils.registerPush(activity, response, null);
      activity.checkCourierStatus(response);
    }
  }

  public UserInfo parseUserInfo(String responseString) {
    Gson gson = getGson();
    return gson.fromJson(responseString, UserInfo.class);
  }
}
