/*
 * Tests how the app handles pushes from the push service. Each push is sent as a broadcast and the
 * main looper is run, so by the time the assertions run the receiver has already posted its
 * notification. The custom content is a small JSON string built by msg. Each test then reads the
 * posted notifications through Robolectric's notification-manager shadow. The PendingIntent a
 * notification opens is unwrapped to check which page it leads to and what extras it carries.
 */
package com.drasavia.courier.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.drasavia.courier.AppTestSupport;
import com.drasavia.courier.R;
import com.drasavia.courier.home.PersonalCenterActivity;
import com.drasavia.courier.personalCenter.FeedbackActivity;
import com.drasavia.courier.personalCenter.ui.MessageCenterActivity;
import com.drasavia.mobile.common.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 26: pushes reach MessageReceiver as the push service delivers them, a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

    /**
     * Shared by the helpers and the tests, so the broadcast and the notification lookups use one
     * context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowNotificationManager notifications() {
        // The shadow keeps every posted notification by its id, which is how getNotification(7)
        // finds the push whose "m" was 7.
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    }

    private void push(String customContent) {
        // The package is set, so the broadcast goes only to this app's receivers, the way the push
        // service targets one app.
        Intent intent = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("title", "快递员").putExtra("content", "新消息");
        // A null argument leaves the extra out entirely, which is the case
        // pushWithoutCustomContentIsOnlyLogged checks.
        if (customContent != null) {
            intent.putExtra("custom_content", customContent);
        }
        app.sendBroadcast(intent);
        // Without idling, the broadcast would still be queued and no notification or preference
        // would exist yet.
        ShadowLooper.idleMainLooper();
    }

    /**
     * For example, msg(10, 0, 13000, null) gives {"m":10,"n":0,"t":"取件提醒","b":{"t":13000}}: a null
     * data drops the "d" key, while a non-null one is spliced in as raw JSON.
     */
    private static String msg(int m, int n, int type, String data) {
        return "{\"m\":" + m + ",\"n\":" + n + ",\"t\":\"取件提醒\",\"b\":{\"t\":" + type + (data == null ? "" : ",\"d\":" + data) + "}}";
    }

    private Intent opens(Notification notification) {
        // The saved intent is the one the PendingIntent was built from, so its component, action
        // and extras can be compared directly.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messageCenterPushShowsNotificationOpeningItsPage() {
        push(msg(7, 3, 10000, "{\"id\":42,\"c\":\"正文\",\"n\":1}"));
        Notification n = notifications().getNotification(7);
        assertEquals("快递员", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification text comes from the custom content's "t", not from the broadcast's
        // "content" extra.
        assertEquals("取件提醒", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent page = opens(n);
        assertEquals(MessageCenterActivity.class.getName(), page.getComponent().getClassName());
        // 42 is the "id" inside "d", passed on as notice_id.
        assertEquals(42, page.getIntExtra("notice_id", 0));
        assertTrue(page.getBooleanExtra("isPush", false));
        assertTrue(PreferenceHelper.getBoolean(app, "msg_center_notice"));
    }

    @Test
    public void feedbackPushSetsTheDotAndTellsThePersonalCenter() {
        loginAs("13800138000", "abc123");
        PersonalCenterActivity center = start(PersonalCenterActivity.class, null);
        // The dot starts hidden, so the later VISIBLE check shows that the push updated an
        // activity already on screen.
        assertEquals(View.GONE, center.findViewById(R.id.iv_helpCenterDot).getVisibility());
        push(msg(8, 0, 13000, "{\"id\":0,\"c\":\"客服已回复\"}"));
        assertTrue(PreferenceHelper.getBoolean(app, "feedback_notice"));
        assertEquals(View.VISIBLE, center.findViewById(R.id.iv_helpCenterDot).getVisibility());
        assertEquals(FeedbackActivity.class.getName(), opens(notifications().getNotification(8)).getComponent().getClassName());
    }

    @Test
    public void deliveryRecordPushOpensTheRecords() {
        push(msg(9, 0, 14000, "{\"id\":0,\"c\":\"包裹已取出\"}"));
        Intent records = opens(notifications().getNotification(9));
        assertEquals("com.drasavia.courier.deliveryRecord", records.getAction());
        // 0x0100 is simply the value the records page must receive.
        assertEquals(0x0100, records.getIntExtra("KEY_RECORD_TYPE", 0));
    }

    @Test
    public void pushWithoutCustomContentIsOnlyLogged() {
        push(null);
        // Zero notifications means the push was dropped before any was built.
        assertEquals(0, notifications().size());
    }

    @Test
    public void pushWithoutDataDoesNotThrow() {
        push(msg(10, 0, 13000, null));
        // Even without "d", the feedback type still sets its flag and posts a notification.
        assertTrue(PreferenceHelper.getBoolean(app, "feedback_notice"));
        assertNotNull(notifications().getNotification(10));
    }

    @Test
    public void alertStyleFollowsN() {
        String data = "{\"id\":0,\"c\":\"x\"}";
        // Values 1 to 5 of "n" are posted under ids 21 to 25. The assertions check 21, 23, 24 and
        // 25: 1 gives neither vibration nor sound, 3 vibration only, 4 sound only, 5 both.
        for (int n = 1; n <= 5; n++) {
            push(msg(20 + n, n, 14000, data));
        }
        Notification none = notifications().getNotification(21), vibrate = notifications().getNotification(23),
                sound = notifications().getNotification(24), both = notifications().getNotification(25);
        assertNull(none.vibrate);
        assertNull(none.sound);
        assertNotNull(vibrate.vibrate);
        assertNull(vibrate.sound);
        assertNull(sound.vibrate);
        assertNotNull(sound.sound);
        assertNotNull(both.vibrate);
        assertNotNull(both.sound);
    }
}
