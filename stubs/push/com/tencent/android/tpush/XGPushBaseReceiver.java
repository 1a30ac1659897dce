/*
 * Stand-in for the push service's SDK (com.tencent.android.tpush): the app's receiver of pushes.
 * The service delivers a push as a broadcast to the receiver the manifest declares:
 * action PUSH_MESSAGE with extras "title", "content", "custom_content" is a text message;
 * action FEEDBACK with int extra "operation" (1 register, 2 unregister, 3 set tag, 4 delete tag,
 * 5 notification clicked, 6 notification shown), int "code" and String "tag" reports an outcome.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.tencent.android.tpush.action.PUSH_MESSAGE".equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
            return;
        }
        int code = intent.getIntExtra("code", 0);
        String tag = intent.getStringExtra("tag");
        switch (intent.getIntExtra("operation", 0)) {
            // Result objects are empty here; the real register result carries details such as the
            // token.
            case 1: onRegisterResult(context, code, new XGPushRegisterResult()); break;
            case 2: onUnregisterResult(context, code); break;
            case 3: onSetTagResult(context, code, tag); break;
            case 4: onDeleteTagResult(context, code, tag); break;
            case 5: onNotifactionClickedResult(context, new XGPushClickedResult()); break;
            case 6: onNotifactionShowedResult(context, new XGPushShowedResult()); break;
            default: break;
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
