package com.drasavia.courier;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drasavia.courier.common.entity.UserInfo;
import com.drasavia.courier.common.util.UserUtils;
import com.drasavia.courier.stub.CourierServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the server stand-in in-process for each test and points the app at it.
 */
public abstract class AppTestSupport {

    protected CourierServer server;

    @Before
    public void startServer() throws Exception {
        server = new CourierServer();
        // The server is new for each test, so no test sees another test's server.
        System.setProperty("courier.server", server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared after each test, so a later test cannot pick up a stopped server.
        System.clearProperty("courier.server");
    }

    /** Runs the main looper until cond holds (answers from the stand-in arrive there), at most 10 s. */
    protected static void waitFor(java.util.function.BooleanSupplier cond) {
        // Polls every 20 ms. On timeout it returns without failing; the caller's own checks report
        // it.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs answers that arrived during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    /** Lets pending requests answer: idles the main looper for a moment. */
    protected static void settle() {
        // Always takes the full 1.5 s; use waitFor when there is a condition to wait on.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs the phone in as LoginActivity's request does and stores the user, as a login would. */
    protected UserInfo loginAs(String phone, String password) {
        // An array holder, since the anonymous callback can only capture effectively final
        // variables.
        final UserInfo[] result = new UserInfo[1];
        com.drasavia.courier.basicModule.net.HttpHelper.getInstance().request(null, 100, "http://account.example/capp/login/normal",
                java.util.Map.of("phone", phone, "password", password, "login_type", "phone"),
                new com.drasavia.courier.basicModule.net.INetResponseCallback<UserInfo>() {
                    @Override
                    public UserInfo parse(String data) {
                        return getGson().fromJson(data, UserInfo.class);
                    }

                    @Override
                    public void onSuccess(UserInfo user) {
                        result[0] = user;
                    }
                });
        // If no user arrives within waitFor's 10 s, result[0] stays null and that null is stored
        // and returned.
        waitFor(() -> result[0] != null);
        UserUtils.saveUserInfo(result[0]);
        return result[0];
    }

    /** Starts the activity that intent names, as the system would, and runs it to resumed. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup runs the activity through create, start and resume and makes it visible.
        return controller.setup().get();
    }

    /** The activity that activity last started, by its intent. */
    protected static Intent nextStarted(Activity activity) {
        // Each call takes the intent off the queue, so a second call returns the next one, or
        // null.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until activity has started another one and returns its intent. */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that nextStarted took off the
        // queue.
        waitFor(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
