/*
 * Handles the reply to submitting the courier's details. The reply is parsed into a
 * UserInfo.Courier and written into the cached UserInfo, and push registration is redone with the
 * updated user. An alert then says the details were submitted and await review, with the result
 * sent by SMS.
 */
package com.drasavia.courier.common.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.entity.UserInfo;
import com.drasavia.courier.common.util.UserUtils;

class PerfectInfoCallback extends LoadingResponseCallback<UserInfo.Courier> {
  final PerfectInformationFragment fragment;

  PerfectInfoCallback(PerfectInformationFragment fragment, Context context) {
    super(context);
    this.fragment = fragment;
  }

  @Override
  public UserInfo.Courier parse(String responseString) {
    return parseCourier(responseString);
  }

  @Override
  public void onSuccess(UserInfo.Courier response) {
    onInfoSubmitted(response);
  }

  public void onInfoSubmitted(UserInfo.Courier courier) {
    // 提交成功，更新缓存
    UserInfo userInfo = UserUtils.getUserInfo();
    // The new courier replaces the old one before push registration, so registerPush receives the
    // updated courier data.
    userInfo.courier = courier;
    UserUtils.registerPush(fragment.mContext, userInfo, null);
    DialogUtil.showAlertDialogWithButton(fragment.getActivity(), "信息提交成功", "请耐心等待审核，审核结果将通过短信通知", "知道了", new PerfectInfoDialogListener(this)).show();
  }

  public UserInfo.Courier parseCourier(String responseString) {
    Gson gson = getGson();
    return gson.fromJson(responseString, UserInfo.Courier.class);
  }
}
