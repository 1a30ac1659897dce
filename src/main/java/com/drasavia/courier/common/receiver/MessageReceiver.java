/*
 * Push-message receiver: of the push callbacks it overrides, only onTextMessage acts, parsing the
 * message's custom content as JSON into a PushMsg<String> and passing it to showPushMessage. That
 * method picks vibration and sound from msgInfo.n, then builds an Intent by msgInfo.b.t: 13000
 * opens FeedbackActivity and broadcasts feedback_new_msg, 14000 targets the deliveryRecord action,
 * 10000 opens MessageCenterActivity with the notice id, and other values post nothing.
 * buildAndNotify fills title, text, icon and PendingIntent, then posts through a
 * NotificationManager cached in a field, using msgInfo.m as the notification id.
 */
package com.drasavia.courier.common.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.drasavia.courier.R;
import com.drasavia.courier.common.util.JsonUtil;
import com.drasavia.courier.personalCenter.FeedbackActivity;
import com.drasavia.courier.personalCenter.entity.PushMsg;
import com.drasavia.courier.personalCenter.ui.MessageCenterActivity;
import com.drasavia.mobile.common.log.Logger;
import com.drasavia.mobile.common.utils.PreferenceHelper;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MessageReceiver extends XGPushBaseReceiver {

    private NotificationManager notificationManager;

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

        Logger.log("TPushReceiver", "push message:: " + message.toString());
        String custom = message.getCustomContent();
        // Empty or null custom content skips parsing, so no notification is shown.
        if (!TextUtils.isEmpty(custom)) {

            // The anonymous TypeToken subclass keeps the full type PushMsg<String> at runtime,
            // which a plain class literal would lose.
            TypeToken<PushMsg<String>> token = new TypeToken<PushMsg<String>>(){};
            PushMsg<String> msg = JsonUtil.parse(custom, token);
            if (msg != null) {
                showPushMessage(context, msg);
            } else {
                Logger.log("TPushReceiver", "onTextMessage msg is null");
            }
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    private void showPushMessage(Context context, PushMsg<String> msgInfo) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);

        int num = msgInfo.n;
        // Values other than 3, 4 and 5 add neither vibration nor sound; the lights default is set
        // below in every case.
        if (num == 3) {
            // 震动
            long[] vibrate = {0, 100, 200, 300};
            // The pattern alternates off and on durations: start at once, vibrate 100 ms, pause
            // 200 ms, vibrate 300 ms.
            builder.setVibrate(vibrate);
        } else if (num == 4) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION);
        } else if (num == 5) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION);
            long[] vibrate = {0, 100, 200, 300};
            builder.setVibrate(vibrate);
        }

        builder.setDefaults(Notification.DEFAULT_LIGHTS);

        PushMsg.MsgBody body = msgInfo.b;
        if (body != null) {

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Logger.log("lk_test", "body.t == [" + body.t + "] body.d.n = [" + (body.d == null ? null : body.d.n) + "]");
            if (body.t == 13000) {
                // The preference flag and the feedback_new_msg broadcast happen here, before
                // posting, so they take effect even if the notification is never tapped.
                PreferenceHelper.putBoolean(context, "feedback_notice", true);
                intent.setClass(context, FeedbackActivity.class);
                context.sendBroadcast(new Intent("feedback_new_msg"));
                // body.t serves as the PendingIntent request code, so each type keeps its own
                // pending intent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
                PendingIntent pi = PendingIntent.getActivity(context, body.t, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                buildAndNotify(context, builder, pi, msgInfo);
            } else if (body.t == 14000) {

                intent.setAction("com.drasavia.courier.deliveryRecord");
                intent.putExtra("KEY_RECORD_TYPE", 0x0100);
                PendingIntent pi = PendingIntent.getActivity(context, body.t, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                buildAndNotify(context, builder, pi, msgInfo);
            } else if (body.t == 10000) {
                // The notice id is both the extra and the PendingIntent request code, so notices
                // with different ids keep separate pending intents.
                int id = body.d.id;
                PreferenceHelper.putBoolean(context, "msg_center_notice", true);
                intent.putExtra("isPush", true);
                intent.putExtra("notice_id", id);
                intent.setClass(context, MessageCenterActivity.class);
                Log.e("MessageReceiver", id + "");
                PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                String title = msgInfo.t; // 原标题作为通知内容
                msgInfo.t = context.getString(R.string.app_name); // 通知标题使用应用名
                body.d.c = title;

                buildAndNotify(context, builder, pi, msgInfo);
            }
        }
    }

    /**
     * Synchronized on this receiver, so the lazy setup of notificationManager runs once per
     * instance; if any argument is null, nothing is posted.
     */
    private synchronized void buildAndNotify(final Context context, final NotificationCompat.Builder builder, final PendingIntent pi,
                                             final PushMsg<String> msgInfo) {

        if (context != null && builder != null && pi != null && msgInfo != null) {
            Logger.log("lk_test", "try to build msg");
            // The content text is null when body.d is null, leaving a notification with a title
            // only.
            builder.setContentTitle(msgInfo.t).setContentText(msgInfo.b.d == null ? null : msgInfo.b.d.c).setSmallIcon(R.drawable.login_icon);
            builder.setContentIntent(pi);
            builder.build();
            Notification notification = builder.build();
            // Auto-cancel is added to the flags the builder set, such as the lights' one.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(msgInfo.m, notification);
        }

    }
}
