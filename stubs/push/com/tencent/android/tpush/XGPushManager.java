/*
 * Stand-in for the push service's SDK (com.tencent.android.tpush): registering an account answers
 * on the main thread with a device token made for this install and account, as the service would;
 * no push server is contacted.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        // Every install of a package gets the same token for an account; the real server issues
        // its own.
        final String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + account).getBytes()).toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null, 0);
            }
        });
    }
}
