package com.drasavia.courier;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavia.courier.common.ui.LoginActivity;
import com.drasavia.courier.common.util.UserUtils;
import com.drasavia.courier.home.FirstInstallGuideActivity;
import com.drasavia.courier.home.HomeActivity;
import com.drasavia.courier.home.SplashActivity;
import com.drasavia.mobile.common.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1-3: start, log in, home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /**
     * The splash screen delays its navigation, so each poll also advances the looper clock by 200
     * ms. The intent is captured inside the condition because getNextStartedActivity removes the
     * intent it returns.
     */
    private Intent splashNext(SplashActivity splash) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            return (next[0] = nextStarted(splash)) != null;
        });
        return next[0];
    }

    @Test
    public void startOpensLoginWithoutUserAndHomeWithOne() {
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // A fresh install routes to the guide first; setting the flag to false makes the next
        // start skip it.
        assertEquals(FirstInstallGuideActivity.class.getName(), splashNext(splash).getComponent().getClassName());
        PreferenceHelper.putBoolean(splash, "KEY_FIRST_INSTALL", false);

        splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(LoginActivity.class.getName(), splashNext(splash).getComponent().getClassName());
        // After routing to login, the splash screen finishes itself.
        assertTrue(splash.isFinishing());

        // Once a user is stored, the splash screen routes to home by action rather than by class.
        loginAs("13800138000", "abc123");
        splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals("com.drasavia.courier.home", splashNext(splash).getAction());
    }

    @Test
    public void loginChecksInputThenServerThenOpensHome() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        EditText phone = login.findViewById(R.id.et_phoneNumber);
        EditText password = login.findViewById(R.id.et_psw);
        View button = login.findViewById(R.id.btn_login);

        // Each row holds a phone, a password and the expected toast. The phone has ten digits
        // where eleven are needed, the short password has three characters, and the last password
        // contains a space. Each toast is checked right after the click with no waiting, so these
        // checks happen on the device before any request is sent.
        String[][] cases = {
                {"", "abc123", "手机号不能为空"},
                {"1380013800", "abc123", "手机号格式不正确，请重新输入"},
                {"13800138000", "", "密码不能为空"},
                {"13800138000", "abc", "密码不能小于6位"},
                {"13800138000", "abc 123", "密码输入错误"},
        };
        for (String[] c : cases) {
            phone.setText(c[0]);
            password.setText(c[1]);
            button.performClick();
            assertEquals(c[2], lastToast());
        }

        phone.setText("13800138000");
        password.setText("wrong99");
        button.performClick();
        // A well-formed but wrong password reaches the server. Its refusal arrives asynchronously,
        // hence the wait, and afterwards no user is stored.
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        assertEquals("手机号或密码错误", lastToast());
        assertNull(UserUtils.getUserInfo());

        password.setText("abc123");
        button.performClick();
        // A correct login stores courier 1001 and opens home. The push token is registered after
        // that, so the test waits for it separately.
        assertEquals(HomeActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals(Integer.valueOf(1001), UserUtils.getUserInfo().id);
        waitFor(() -> server.state.pushTokens.containsKey(1001));
        assertTrue(server.state.pushTokens.containsKey(1001));
    }

    @Test
    public void loginOfIncompleteCourierOpensCompleteDetails() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_phoneNumber, "13700137000");
        type(login, R.id.et_psw, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("com.drasavia.courier.common.ui.PerfectInformationActivity", waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void homeShowsCountsOpensTilesAndLeavesOnDoubleBack() {
        loginAs("13800138000", "abc123");
        com.drasavia.courier.stub.State.Order parcel = new com.drasavia.courier.stub.State.Order();
        parcel.courier_id = 1001;
        parcel.status = com.drasavia.courier.stub.State.ORDER_DELIVERED;
        server.state.orders.add(parcel);
        HomeActivity home = start(HomeActivity.class, new Intent("com.drasavia.courier.home"));
        TextView untaken = home.findViewById(R.id.tv_noDelayPackageCount);
        waitFor(() -> !"0".equals(untaken.getText().toString()));
        assertEquals(String.valueOf(server.state.countOrders(server.state.courierByPhone("13800138000"), 10101)), untaken.getText().toString());

        int[] tiles = {R.id.iv_query, R.id.iv_deliveryRecord, R.id.iv_cabinetNearby, R.id.iv_recharge, R.id.iv_personalCenter, R.id.iv_msgIcon};
        String[] actions = {"queryDeliveryRecord", "deliveryRecord", "cabinetNearby", "recharge", "personalCenter", "messageCenter"};
        // Tiles and actions are paired by index. Each click is read through nextStarted, which
        // also removes that intent before the next tile is checked.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals("com.drasavia.courier." + actions[i], nextStarted(home).getAction());
        }
        home.findViewById(R.id.iv_delivery).performClick();
        assertEquals("com.drasavia.courier.delivery", nextStarted(home).getAction());

        // The first back press only shows a warning toast; the second back press finishes home.
        home.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // recreated, as after its process was killed: the home page comes back from the saved state, once
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, new Intent("com.drasavia.courier.home")).setup().recreate().get();
        assertEquals(1, again.getSupportFragmentManager().getBackStackEntryCount());
    }
}
