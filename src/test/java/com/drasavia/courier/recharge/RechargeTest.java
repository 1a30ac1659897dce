/*
 * Drives the recharge screen under Robolectric against the test server: reaching it from home, the
 * grid of amounts, each of the three ways of paying, and the WeChat result screen that hands
 * control back to the recharge page with a result flag. Tests share helpers that log in and reach
 * the page, and one that builds a WeChat payment answer. After the UI steps they read orders and
 * balances straight from the server's state. Toasts are cleared with ShadowToast.reset before any
 * check whose expected text was already shown, so the last toast must come from the step under
 * test.
 */
package com.drasavia.courier.recharge;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.drasavia.courier.AppTestSupport;
import com.drasavia.courier.R;
import com.drasavia.courier.common.ui.TestActivity;
import com.drasavia.courier.home.HomeActivity;
import com.drasavia.courier.home.RechargeActivity;
import com.drasavia.courier.stub.State;
import com.drasavia.courier.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 20: recharge page, ways of paying (all answer unpaid), WeChat's result screen. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppTestSupport {

    /**
     * Text of the toast that every way of paying ends with in these tests; the WeChat result
     * screen also shows it for error codes -1 and -2.
     */
    private static final String UNPAID = "充值未完成，支付已取消";

    /**
     * Logs in, opens home, taps the recharge icon and starts whatever activity was asked for,
     * returning once the grid holds its three amounts so callers can read it at once.
     */
    private RechargeActivity openRechargeFromHome() {
        loginAs("13800138000", "abc123");
        HomeActivity home = start(HomeActivity.class, new Intent("com.drasavia.courier.home"));
        home.findViewById(R.id.iv_recharge).performClick();
        Intent intent = nextStarted(home);
        // Resolving the intent through the package manager checks that the intent home sends is
        // routed to RechargeActivity, not merely that some intent was sent.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(RechargeActivity.class.getName(), target.activityInfo.name);
        RechargeActivity page = start(RechargeActivity.class, intent);
        GridView grid = page.findViewById(R.id.gv_recharegeType);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        return page;
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(lastToast()));
        assertEquals(text, lastToast());
    }

    /** Payment answer of WeChat that WXPayEntryActivity gets, as the stand-in (or WeChat) starts it. */
    private static Intent weixinAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // toBundle writes the response fields, errCode among them, into the extras that
        // WXPayEntryActivity reads from its intent.
        resp.toBundle(extras);
        return new Intent().setClass(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras);
    }

    @Test
    public void rechargePageOffersAmountsAndEveryWayEndsUnpaid() {
        RechargeActivity page = openRechargeFromHome();
        assertEquals("王师傅", text(page, R.id.tv_account));
        assertEquals("50.00元", text(page, R.id.tv_balance));
        GridView grid = page.findViewById(R.id.gv_recharegeType);
        // Row 0 is a plain amount and row 1 a promoted one; each view is built fresh from the
        // adapter so its texts and badge visibility can be read directly.
        View plain = grid.getAdapter().getView(0, null, grid);
        View promoted = grid.getAdapter().getView(1, null, grid);
        assertEquals("¥50", ((TextView) plain.findViewById(R.id.tv_rechargeMoney)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.iv_salePromotion).getVisibility());
        assertEquals("¥100", ((TextView) promoted.findViewById(R.id.tv_rechargeMoney)).getText().toString());
        assertEquals(View.VISIBLE, promoted.findViewById(R.id.iv_salePromotion).getVisibility());
        assertEquals("送5元", ((TextView) promoted.findViewById(R.id.tv_salePromotionCopy)).getText().toString());

        // Choosing the promoted ¥100 row is what brings up the payment choices, so ll_alipay is
        // polled until it exists.
        grid.performItemClick(promoted, 1, 1);
        waitFor(() -> page.findViewById(R.id.ll_alipay) != null);
        assertEquals("¥100", text(page, R.id.tv_rechargeAmount));

        page.findViewById(R.id.ll_alipay).performClick();
        waitForToast(UNPAID);

        // Both ways produce the same text, so without this reset the earlier toast would already
        // satisfy the wait for the second one.
        ShadowToast.reset();
        page.findViewById(R.id.ll_yinlian).performClick();
        waitForToast(UNPAID);

        page.findViewById(R.id.ll_weixin).performClick();
        // The third order, from WeChat, shows the server was asked before the WeChat screen is
        // started; settle lets that start happen.
        waitFor(() -> server.state.recharge_orders.size() == 3);
        settle();
        Intent wechat = nextStarted(page);
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        ShadowToast.reset();
        WXPayEntryActivity result = start(WXPayEntryActivity.class, wechat);
        assertEquals(UNPAID, lastToast());
        assertTrue(result.isFinishing());
        Intent back = nextStarted(result);
        assertEquals(RechargeActivity.class.getName(), back.getComponent().getClassName());
        // The flag tells the recharge page it is opened as the result of a WeChat payment.
        assertTrue(back.getBooleanExtra("KEY_WEIXIN_RECHARGE_RESULT", false));

        // Orders are kept in the order the ways were tried; amounts are in hundredths, so ¥100 is
        // 10000 and the unchanged balance 5000 shows as 50.00.
        String[] ways = {"alipay", "yinlian", "weixin"};
        for (int i = 0; i < ways.length; i++) {
            State.RechargeOrder order = server.state.recharge_orders.get(i);
            assertEquals(ways[i], order.way);
            assertEquals(10000, order.amount);
            assertFalse(order.paid);
        }
        assertEquals(5000, server.state.courierByPhone("13800138000").balance);
        // Reopening the page with the intent the result screen sent must still show the old
        // balance, since no order was paid.
        RechargeActivity again = start(RechargeActivity.class, back);
        TextView balance = again.findViewById(R.id.tv_balance);
        waitFor(() -> ((GridView) again.findViewById(R.id.gv_recharegeType)).getAdapter().getCount() == 3);
        assertEquals("50.00元", balance.getText().toString());
    }

    @Test
    public void weixinResultToastsByErrCodeAndReturnsToRechargePage() {
        // Error code 0 gives the success toast; -2 and -1 give the unpaid one. The codes are boxed
        // in Object, hence the Integer cast below.
        Object[][] cases = {{0, "充值成功"}, {-2, UNPAID}, {-1, UNPAID}};
        for (Object[] c : cases) {
            ShadowToast.reset();
            WXPayEntryActivity result = start(WXPayEntryActivity.class, weixinAnswer((Integer) c[0]));
            assertEquals(c[1], lastToast());
            assertTrue(result.isFinishing());
            assertEquals(RechargeActivity.class.getName(), nextStarted(result).getComponent().getClassName());
        }
        ShadowToast.reset();
        // An intent without a payment answer gives no toast, leaves the screen open and starts
        // nothing.
        WXPayEntryActivity other = start(WXPayEntryActivity.class, new Intent());
        assertNull(lastToast());
        assertFalse(other.isFinishing());
        assertNull(nextStarted(other));
    }

    @Test
    public void testActivityButtonOpensRechargePageAsWeixinResultDoes() {
        TestActivity test = start(TestActivity.class, new Intent());
        // The test screen's content holds a single button as its first child, found by position
        // rather than by id.
        Button button = (Button) ((FrameLayout) test.findViewById(android.R.id.content)).getChildAt(0);
        button.performClick();
        Intent intent = nextStarted(test);
        assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("KEY_WEIXIN_RECHARGE_RESULT", false));
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsAgain() {
        loginAs("13800138000", "abc123");
        String base = System.getProperty("courier.server");
        // Port 1 on the local host refuses the connection, so the first load of the recharge
        // options fails and the retry button appears.
        System.setProperty("courier.server", "http://127.0.0.1:1");
        RechargeActivity page = start(RechargeActivity.class, new Intent("com.drasavia.courier.recharge"));
        waitFor(() -> page.findViewById(R.id.bt_refresh) != null && page.findViewById(R.id.bt_refresh).isShown());
        View retry = page.findViewById(R.id.bt_refresh);
        assertTrue(retry.isShown());
        GridView grid = page.findViewById(R.id.gv_recharegeType);
        assertEquals(0, grid.getAdapter().getCount());

        // Restoring the server address before the click is what lets the retried load succeed;
        // afterwards the retry view is gone from the page altogether, not just hidden.
        System.setProperty("courier.server", base);
        retry.performClick();
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals(3, grid.getAdapter().getCount());
        assertNull(page.findViewById(R.id.bt_refresh));
    }
}
