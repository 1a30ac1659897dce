/*
 * Receives the outcome of registering with the push SDK. On success it turns the SDK's debug mode
 * off and sends the returned token, with the user and the caller's callback, to
 * UserUtils.registerPushToServer. On failure it only logs the error code and message, and the
 * caller's callback is never called.
 */
package com.drasavia.courier.common.util;

import android.content.Context;

import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.common.entity.UserInfo;
import com.drasavia.mobile.common.log.Logger;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;

final class PushRegisterCallback implements XGIOperateCallback {

    /**
     * Kept from construction so the server registration that follows a successful push
     * registration can use them.
     */
    final Context context;
    final UserInfo userInfo;
    final LoadingResponseCallback callback;

    PushRegisterCallback(Context context, UserInfo userInfo, LoadingResponseCallback callback) {
        this.context = context;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data, int flag) {
        Logger.d("TPush", "+++ register push sucess. token:" + data);
        XGPushConfig.enableDebug(context, false);
        // The token is the string form of the data object the SDK passes in.
        String token = data.toString();
        UserUtils.registerPushToServer(context, token, userInfo, callback);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Logger.d("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
    }
}
