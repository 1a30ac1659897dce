/*
 * Keeps the logged-in user in two places, the application object and a preference entry under
 * "userInfo", and ties push registration to that user. init must be called first, since every
 * method reads the static app. registerPush saves the user and registers with the push SDK under
 * the user id. PushRegisterCallback then calls registerPushToServer with the token. getUserInfo
 * reloads the preference copy when the in-memory user is null.
 */
package com.drasavia.courier.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.common.entity.UserInfo;
import com.drasavia.courier.home.CourierApplication;
import com.drasavia.courier.personalCenter.entity.Account;
import com.drasavia.mobile.common.log.Logger;
import com.drasavia.mobile.common.utils.ClientUtil;
import com.drasavia.mobile.common.utils.PreferenceHelper;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

public class UserUtils {

    private static CourierApplication app;

    public static void init(CourierApplication ap) {
        app = ap;
    }

    public static void registerPush(Context context, UserInfo userInfo, LoadingResponseCallback<String> callback) {
        // A null user does nothing, and the callback is never called.
        if (userInfo != null) {
            saveUserInfo(userInfo);
            PushRegisterCallback registerCallback = new PushRegisterCallback(context, userInfo, callback);
            // The user id, as a string, is the account name given to the push SDK.
            XGPushManager.registerPush(context, userInfo.id + "", registerCallback);
        }
    }

    static void registerPushToServer(Context context, String token, UserInfo userInfo, LoadingResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userInfo.id + "");
        params.put("token", token);
        params.put("version_code", ClientUtil.getVersionCode(context) + "");
        try {
            params.put("channel_id", ClientUtil.getMetaDataInt(context, "UMENG_CHANNEL") + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("pkg_name", ClientUtil.getPackageName(context));
        // The server's reply goes straight to the caller's callback.
        HttpHelper.getInstance().request(context, null, "https://push.courier.example/scpush/register", params, callback);
    }

    public static void saveUserInfo(UserInfo userInfo) {
        app.setUserInfo(userInfo);
        PreferenceHelper.putObject(app, "userInfo", userInfo);
    }

    public static void updateAccount(Account account) {
        // Only the in-memory user changes; the preference entry keeps whatever saveUserInfo last
        // stored.
        if (app.getUserInfo() != null) {
            app.getUserInfo().account = account;
        }
        Logger.log("userInfo", "setAccount " + account);
    }

    public static UserInfo getUserInfo() {
        UserInfo userInfo = app.getUserInfo();
        if (userInfo == null) {
            // After clearUserInfo the preference holds null, so this returns null until a user is
            // saved again.
            userInfo = (UserInfo) PreferenceHelper.getObject(app, "userInfo");
            app.setUserInfo(userInfo);
        }
        return userInfo;
    }

    public static void clearUserInfo(Context context) {
        app.setUserInfo(null);
        PreferenceHelper.putObject(app, "userInfo", null);
        XGPushManager.unregisterPush(context, new PushOperateCallback());
        Logger.log("UserUtils", "resetPreferenceUserInfo " + context);
    }

    public static int getUserId() {
        int userId = 0;
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && userInfo.id != null) {
            // Unboxes the Integer id; the result is 0 when there is no user or no id.
            userId = userInfo.id;
        }
        return userId;
    }

    public static String getSessionId() {
        String sessionId = "";
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && userInfo.session != null) {
            // Returns "" when there is no user or no session, otherwise whatever sid holds.
            sessionId = userInfo.session.sid;
        }
        return sessionId;
    }

}
