/*
 * Tests the account screens in Robolectric against the stub server that the base class keeps in
 * server.state: resetting a password with an SMS code, a login that is sent on to complete the
 * courier's details, the company list with pull-to-refresh, the guide shown on first start, and
 * two list adapters. Each test starts an activity, types and clicks through it, then reads the
 * outcome from Robolectric shadows (the next started intent, result codes, toasts) and from the
 * stub's state. The clicking, company, photo and dialog helpers are imported from RegisterTest.
 * Within a test the steps build on each other, because an earlier request changes server.state for
 * the later ones.
 */
package com.drasavia.courier.account;

import static com.drasavia.courier.account.RegisterTest.chooseCompany;
import static com.drasavia.courier.account.RegisterTest.click;
import static com.drasavia.courier.account.RegisterTest.dialogWith;
import static com.drasavia.courier.account.RegisterTest.takeIdPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavia.courier.AppTestSupport;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.adapter.PullToRefreshListAdapter;
import com.drasavia.courier.common.entity.ExpressCompany;
import com.drasavia.courier.common.ui.ChooseExpressActivity;
import com.drasavia.courier.common.ui.ForgotPasswordActivity;
import com.drasavia.courier.common.ui.LoginActivity;
import com.drasavia.courier.common.ui.PerfectInformationActivity;
import com.drasavia.courier.home.FirstInstallGuideActivity;
import com.drasavia.courier.home.HomeActivity;
import com.drasavia.courier.home.SplashActivity;
import com.drasavia.courier.stub.State;
import com.drasavia.mobile.common.adaper.BaseAdapterHelper;
import com.drasavia.mobile.common.adaper.QuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Jobs 6, 7, 8, 10 and 11; list paging. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * Returns the login screen as soon as the button is tapped and does not wait, so each caller
     * waits for its own outcome: a toast, or the screen finishing.
     */
    private LoginActivity logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_phoneNumber, phone);
        type(login, R.id.et_psw, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void forgotPasswordResetsBySmsCode() {
        // The code is read back from smsCodes, the map where the stub keeps the codes it sends, so
        // the test never needs to know how codes are made.
        ForgotPasswordActivity activity = start(ForgotPasswordActivity.class, new Intent());
        type(activity, R.id.et_phoneNumber, "13800138000");
        click(activity, R.id.btn_verificationCode);
        // The code is read only after the button turns disabled; reading smsCodes any earlier
        // could type null into the code field.
        waitFor(() -> !activity.findViewById(R.id.btn_verificationCode).isEnabled());
        type(activity, R.id.et_verificationCode, server.state.smsCodes.get("13800138000"));
        type(activity, R.id.et_psw, "newpass9");
        click(activity, R.id.btn_confirm);
        waitFor(activity::isFinishing);
        assertEquals("修改密码成功", lastToast());

        // Logging in with the old password must now fail. That shows the reset replaced the stored
        // password rather than adding a second one; only the toast of this first login is checked.
        logIn("13800138000", "abc123");
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        assertEquals("手机号或密码错误", lastToast());
        LoginActivity login = logIn("13800138000", "newpass9");
        waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void loginAsksForDetailsThenCompletingOpensHome() throws Exception {
        // The stub's account for this phone is sent to the details screen instead of home, so the
        // test follows that branch.
        LoginActivity login = logIn("13700137000", "abc123");
        // peekNextStartedActivityForResult leaves the request in place while polling; getNext then
        // takes it, and the same intent is handed back at the end so the login screen matches its
        // own request.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent toDetails = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(PerfectInformationActivity.class.getName(), toDetails.getComponent().getClassName());
        PerfectInformationActivity activity = start(PerfectInformationActivity.class, toDetails);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_hint).getVisibility());

        // With nothing filled in, the missing company is the check that fires first.
        click(activity, R.id.btn_commit);
        assertEquals("快递公司不能为空", lastToast());
        chooseCompany(activity, "3", "中通快递");
        takeIdPhoto(activity);
        click(activity, R.id.btn_commit);
        // A successful commit shows a dialog; tapping its OK button is what finishes the screen
        // with RESULT_OK.
        waitFor(() -> dialogWith(R.id.btn_ok) != null);
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        State.Courier courier = server.state.courierByPhone("13700137000");
        assertEquals(1, courier.status);
        // The company id is picked as the string "3" but is stored on the server as the Integer 3.
        assertEquals(Integer.valueOf(3), courier.express_id);

        // Passing RESULT_OK back to the login screen with its original request is what makes it
        // open HomeActivity.
        shadowOf(login).receiveResult(toDetails, Activity.RESULT_OK, null);
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /**
     * Builds a down, move, up gesture at x = 50 that shares the time t. Down is at fromY; move and
     * up are at toY. With 10 and 400 the finger travels 390 pixels downward, far enough to start a
     * pull-down refresh.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float y = action == MotionEvent.ACTION_DOWN ? fromY : toY;
            MotionEvent event = MotionEvent.obtain(t, t, action, 50, y, 0);
            view.dispatchTouchEvent(event);
            // Each obtained event goes back to the pool once it has been dispatched.
            event.recycle();
        }
    }

    @Test
    public void chooseCompanyLoadsPullsToRefreshAndReturnsTheTapped() {
        ChooseExpressActivity activity = start(ChooseExpressActivity.class, new Intent());
        ListView list = activity.findViewById(android.R.id.list);
        // The stub starts with four companies; the assertion after the wait checks the count
        // itself.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(4, list.getAdapter().getCount());

        // A company added to the server after the first load makes the count of 5 prove that the
        // refresh fetched the list again.
        State.Company company = new State.Company();
        company.id = 9;
        company.name = "韵达快递";
        server.state.companies.add(company);
        PullToRefreshListView pull = activity.findViewById(R.id.ptrlv_list);
        drag(pull, 10, 400);
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(5, list.getAdapter().getCount());
        assertFalse(pull.isRefreshing());

        // Position 4 is the fifth entry, the one just added; the row view passed in only has to be
        // non-null.
        list.performItemClick(list.getChildAt(0), 4, 4);
        assertTrue(activity.isFinishing());
        // The chosen company comes back under the "ExpressCompany" extra, and its id is the string
        // "9" although the stub stores the int 9.
        ExpressCompany chosen = (ExpressCompany) shadowOf(activity).getResultIntent().getSerializableExtra("ExpressCompany");
        assertEquals("9", chosen.id);
        assertEquals("韵达快递", chosen.name);
    }

    /** Lets the clock run (the splash animates before it enters the app). */
    private static boolean ticked(Activity activity) {
        // Each poll moves main-looper time on by 300 ms and runs whatever falls due, then reports
        // whether the splash has finished.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        return activity.isFinishing();
    }

    @Test
    public void guideShowsOnFirstStartOnly() {
        // The first launch leads to the guide. The second launch, further down, goes straight to
        // login, so whatever marks the first start has to persist between two splash launches in
        // the same test.
        SplashActivity splash = start(SplashActivity.class, new Intent());
        waitFor(() -> ticked(splash));
        Intent intent = nextStarted(splash);
        assertEquals(FirstInstallGuideActivity.class.getName(), intent.getComponent().getClassName());

        FirstInstallGuideActivity guide = start(FirstInstallGuideActivity.class, intent);
        ViewPager pager = guide.findViewById(R.id.vp_firstRunGuide);
        View indicators = guide.findViewById(R.id.ll_indicators);
        View enter = guide.findViewById(R.id.bt_enterApp);
        // On page index 1 the indicators show and the enter button stays hidden; on the last page,
        // index 2, the indicators hide.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, indicators.getVisibility());
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, indicators.getVisibility());
        enter.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        SplashActivity again = start(SplashActivity.class, new Intent());
        waitFor(() -> ticked(again));
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void quickAdapterFillsRowsAndReusesRecycledOnes() {
        // A bare Activity only gives the adapter a context and a theme for inflating rows.
        Activity activity = start(Activity.class, new Intent());
        QuickAdapter<String> adapter = new QuickAdapter<String>(activity, R.layout.item_express, Arrays.asList("顺丰速运", "圆通速递")) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                ((TextView) helper.getRootView().findViewById(R.id.tv_name)).setText(item);
            }
        };
        FrameLayout parent = new FrameLayout(activity);
        // With a null convertView the row is inflated from item_express and filled by convert.
        // Passing that row back in for position 1 returns the very same view, now refilled with
        // the second item.
        View first = adapter.getView(0, null, parent);
        assertEquals("顺丰速运", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        View second = adapter.getView(1, first, parent);
        assertSame(first, second);
        assertEquals("圆通速递", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void laterPageAppendsWhilePageOneReplaces() {
        // setView is left empty because this test checks only the paging data, never the rows.
        PullToRefreshListAdapter<String> adapter = new PullToRefreshListAdapter<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public void setView(ViewHolder viewHolder) {
            }

            @Override
            public int getLayoutResourceOnItem(int position) {
                return R.layout.item_express;
            }
        };
        List<String> page1 = Arrays.asList("a", "b");
        // update takes items, page number and server total. Page 1 brings 2 items, then page 2
        // appends 1, giving 3 items, next page 3 and a server count of 3. Sending page 1 again
        // replaces the list, leaving 2 items and next page 2.
        adapter.update(page1, 1, 3);
        adapter.update(Arrays.asList("c"), 2, 3);
        assertEquals(3, adapter.getCount());
        assertEquals("c", adapter.getItem(2));
        assertEquals(3, adapter.getNextPageToLoad());
        assertEquals(3, adapter.getServerCount());
        adapter.update(page1, 1, 3);
        assertEquals(2, adapter.getCount());
        assertEquals(2, adapter.getNextPageToLoad());
    }
}
