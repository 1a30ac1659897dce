/*
 * Checks the delivery-record search under Robolectric: searching by express code or receiver
 * phone, paging, the record detail and its three actions (change phone, resend SMS, take back)
 * together with the balance and review-status checks that gate them. Helpers pick a tab, type,
 * query and wait for a non-empty list fragment, or tap a row and wait for the loaded detail; top
 * reads whichever fragment currently fills the activity's container. Each test logs in as the same
 * courier in login() and keeps that courier's server-side record, so balance and status can be
 * changed before or after the screens read them.
 */
package com.drasavia.courier.query;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavia.courier.AppTestSupport;
import com.drasavia.courier.R;
import com.drasavia.courier.common.ui.ScanActivity;
import com.drasavia.courier.home.HomeActivity;
import com.drasavia.courier.home.QueryDeliveryRecordActivity;
import com.drasavia.courier.home.RechargeActivity;
import com.drasavia.courier.stub.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-17: search delivery records, record detail and its actions. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest extends AppTestSupport {

    /**
     * Set before each test by login(); tests change its balance or status in the server's state.
     */
    private State.Courier courier;

    @Before
    public void login() {
        loginAs("13800138000", "abc123");
        courier = server.state.courierByPhone("13800138000");
    }

    private static QueryDeliveryRecordActivity openQuery() {
        return start(QueryDeliveryRecordActivity.class, new Intent("com.drasavia.courier.queryDeliveryRecord"));
    }

    private static Fragment top(QueryDeliveryRecordActivity a) {
        return a.getSupportFragmentManager().findFragmentById(a.getContainerId());
    }

    private static DeliveryRecordListFragment search(QueryDeliveryRecordActivity a, int tab, String text) {
        View tabs = a.findViewById(R.id.tsw_queryType);
        ((android.view.ViewGroup) tabs).getChildAt(tab * 2).performClick();
        type(a, tab == 0 ? R.id.et_expressCode : R.id.et_receiverPhoneNumber, text);
        a.findViewById(R.id.bt_query).performClick();
        // The wait ends only when a list fragment with at least one record is on top, so a search
        // must find something.
        waitFor(() -> top(a) instanceof DeliveryRecordListFragment && ((DeliveryRecordListFragment) top(a)).adapter.getCount() > 0);
        return (DeliveryRecordListFragment) top(a);
    }

    private static QueryRecordDetailFragment tap(QueryDeliveryRecordActivity a, DeliveryRecordListFragment list, int row) {
        ListView lv = list.getListView();
        // Position row + 1 skips the list header at position 0.
        lv.performItemClick(lv, row + 1, row + 1);
        waitFor(() -> top(a) instanceof QueryRecordDetailFragment && ((QueryRecordDetailFragment) top(a)).recordDetail != null);
        return (QueryRecordDetailFragment) top(a);
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void job16SearchByCodeOrPhonePagesAndOpensDetail() {
        HomeActivity home = start(HomeActivity.class, new Intent("com.drasavia.courier.home"));
        home.findViewById(R.id.iv_query).performClick();
        QueryDeliveryRecordActivity a = start(QueryDeliveryRecordActivity.class, nextStarted(home));

        a.findViewById(R.id.bt_query).performClick();
        assertEquals("请输入快递单号", lastToast());
        a.findViewById(R.id.tv_expressCodePrompt).performClick();
        // The scan screen is started for a result; feeding back RESULT_OK with a "value" extra
        // fills the code field as a scan would.
        Intent scan = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("value", "123456789012"));
        assertEquals("123456789012", text(a, R.id.et_expressCode));

        DeliveryRecordListFragment list = search(a, 0, "123456789012");
        assertEquals(1, list.adapter.getCount());
        assertEquals("90001", list.adapter.getItem(0).id);
        tap(a, list, 0);
        assertEquals("123456789012", text(a, R.id.tv_expressCode));
        assertEquals("顺丰速运", text(a, R.id.tv_expressCompanyName));
        assertEquals("待取件", text(a, R.id.tv_packageStatus));
        assertEquals("2026-12-12 09:10", text(a, R.id.tv_deliveryTime));
        assertEquals("尚未取出", text(a, R.id.tv_packageTackBackTime));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tr_cabinetCellCost).getVisibility());

        // Two back presses leave the detail and then the list, returning to the query form.
        a.onBackPressed();
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(top(a) instanceof DeliveryRecordQueryFragment);
        ((android.view.ViewGroup) a.findViewById(R.id.tsw_queryType)).getChildAt(2).performClick();
        type(a, R.id.et_receiverPhoneNumber, "1361234");
        a.findViewById(R.id.bt_query).performClick();
        assertEquals("请输入正确的手机号", lastToast());

        // Eleven parcels are added to the one record already held for this phone, twelve in all,
        // so a page of 10 leaves two for the next page.
        for (int i = 0; i < 11; i++) { // 12 parcels for one receiver: two pages of 10
            State.Order o = new State.Order();
            o.id = "7700" + i;
            o.courier_id = 1001;
            o.cabinet_code = "100002";
            o.cell_code = "C01";
            o.cell_type = 10903;
            o.exp_code = "7700000000" + (10 + i);
            o.express_id = 3;
            o.consignee_phone = "13612345678";
            o.in_time = "2026-12-01 10:" + (10 + i) + ":00";
            // For i = 10 this gives "2026-12-01 18:20"; the row tapped below shows exactly that
            // text.
            o.out_time = "2026-12-01 18:" + (10 + i); // sent without seconds: shown as sent
            o.status = State.ORDER_TAKEN;
            server.state.orders.add(o);
        }
        // The dashed form of the phone still finds the parcels stored as "13612345678".
        list = search(a, 1, "136-1234-5678");
        assertEquals(10, list.adapter.getCount());
        assertEquals(12, list.adapter.getServerCount());
        assertEquals("90001", list.adapter.getItem(0).id);
        // Pulling up appends the second page (10 to 12 rows); pulling down reloads from the first
        // page, back to 10.
        list.onPullUpToRefresh(list.getPullToRefreshListView());
        DeliveryRecordListFragment l = list;
        waitFor(() -> l.adapter.getCount() == 12);
        assertEquals("已加载更多记录", lastToast());
        list.onPullDownToRefresh(list.getPullToRefreshListView());
        waitFor(() -> l.adapter.getCount() == 10);
        assertEquals("刷新成功", lastToast());
        // Row 1 follows 90001 at row 0 and has the latest in_time of the added parcels, 10:20, so
        // its take-back time is the one set for i = 10.
        tap(a, list, 1);
        assertEquals("2026-12-01 18:20", text(a, R.id.tv_packageTackBackTime));
    }

    @Test
    public void job17ChangePhoneResendSmsAndTakeBack() {
        QueryDeliveryRecordActivity a = openQuery();
        QueryRecordDetailFragment detail = tap(a, search(a, 0, "123456789012"), 0);

        // change the receiver's phone
        a.findViewById(R.id.rl_modifyPhoneNumber).performClick();
        View popup = detail.modifyPhoneNumberWindow.getContentView();
        ((EditText) popup.findViewById(R.id.et_newPhone)).setText("13911112222");
        popup.findViewById(R.id.bt_confirmToModifyPhone).performClick();
        waitFor(() -> "13911112222".equals(text(a, R.id.tv_receiverPhone)));
        assertEquals("13911112222", text(a, R.id.tv_receiverPhone));
        assertEquals("收件人手机号已修改", lastToast());

        // resend the SMS: the count in the next dialog goes up
        a.findViewById(R.id.rl_resendPhoneMessage).performClick();
        // In this dialog btn_cancel carries the confirming action, as the take-back dialog's
        // "确认取回" label on btn_cancel shows.
        assertEquals("已向收件人发送1次取件短信，确认再次发送吗？", dialogText(latestDialog(), R.id.tv_msg));
        latestDialog().findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> "取件短信已重新发送".equals(lastToast()) && detail.recordDetail.repeat_sms_cnt == 2);
        a.findViewById(R.id.rl_resendPhoneMessage).performClick();
        assertEquals("已向收件人发送2次取件短信，确认再次发送吗？", dialogText(latestDialog(), R.id.tv_msg));
        latestDialog().dismiss();

        // take back: fee explained, cell opened and polled, record taken back
        a.findViewById(R.id.rl_tackBackPackage).performClick();
        Dialog confirm = latestDialog();
        // Balance and fee are in hundredths of a yuan: 5000 shows as 50.00, and after the 30 fee
        // the balance is 4970.
        assertEquals("账户余额：50.00元，本次取回需要支付：0.30元", dialogText(confirm, R.id.tv_extraInfo));
        assertEquals("确认取回", dialogText(confirm, R.id.btn_cancel));
        confirm.findViewById(R.id.btn_cancel).performClick();
        // Message 256 queued on the handler marks the cell-open polling as started.
        waitFor(() -> detail.handler.hasMessages(256));
        assertEquals(4970, courier.balance);
        // Advancing the looper 3 seconds runs the delayed poll that reports the cell open.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.tv_msg) != null
                && "格口已打开，请取回包裹并关好箱门".equals(dialogText(latestDialog(), R.id.tv_msg)));
        latestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "已取回".equals(text(a, R.id.tv_packageStatus)));
        assertFalse("尚未取出".equals(text(a, R.id.tv_packageTackBackTime)));
        assertEquals(View.GONE, a.findViewById(R.id.ll_utilBar).getVisibility());

        // the search by the new phone finds it
        QueryDeliveryRecordActivity b = openQuery();
        DeliveryRecordListFragment found = search(b, 1, "13911112222");
        assertEquals("90001", found.adapter.getItem(0).id);
        assertEquals(State.ORDER_TAKEN_BACK, found.adapter.getItem(0).status);
    }

    @Test
    public void shortBalanceIsCheckedBeforeTakeBackAndRechargeOpens() {
        // 10 shows as 0.10 against a 0.30 fee, so the shortfall is caught on the phone before any
        // request.
        courier.balance = 10;
        QueryDeliveryRecordActivity a = openQuery();
        tap(a, search(a, 0, "123456789012"), 0);
        a.findViewById(R.id.rl_tackBackPackage).performClick();
        Dialog d = latestDialog();
        assertEquals("账户余额不足，请先充值", dialogText(d, R.id.tv_msg));
        assertEquals("账户余额：0.10元，本次取回需要支付：0.30元", dialogText(d, R.id.tv_extraInfo));
        d.findViewById(R.id.btn_cancel).performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        settle();
        // Nothing reached the server: the cell stays closed and the balance is unchanged.
        assertFalse(server.state.orders.get(0).cell_opened);
        assertEquals(10, courier.balance);
    }

    @Test
    public void serverSaysBalanceShortThenInsufficientFundsDialogOpensRecharge() {
        QueryDeliveryRecordActivity a = openQuery();
        tap(a, search(a, 0, "123456789012"), 0);
        // The detail already holds 50.00, so the local check passes and only the server's answer
        // reports the short balance.
        courier.balance = 0; // spent elsewhere after the detail loaded
        a.findViewById(R.id.rl_tackBackPackage).performClick();
        latestDialog().findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> "账户余额不足，请先充值".equals(dialogText(latestDialog(), R.id.tv_msg)));
        Dialog d = latestDialog();
        // The dialog still shows the balance loaded with the detail, not the server's zero.
        assertEquals("账户余额：50.00元，本次取回需要支付：0.30元", dialogText(d, R.id.tv_extraInfo));
        assertEquals("充值", dialogText(d, R.id.btn_cancel));
        d.findViewById(R.id.btn_cancel).performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void verifyStatusGatesTheActions() {
        courier.status = 3;
        courier.reject_reason = "身份证照片不清晰";
        QueryDeliveryRecordActivity a = openQuery();
        QueryRecordDetailFragment detail = tap(a, search(a, 0, "123456789012"), 0);
        a.findViewById(R.id.rl_modifyPhoneNumber).performClick();
        assertEquals("您的资料审核未通过，原因：身份证照片不清晰。请重新完善资料", dialogText(latestDialog(), R.id.tv_msg));
        // The popup is never created while the courier's review is rejected.
        assertEquals(null, detail.modifyPhoneNumberWindow);
        latestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals("com.drasavia.courier.common.ui.PerfectInformationActivity", nextStarted(a).getComponent().getClassName());

        // verify_status is changed on the loaded detail only, so the gate is checked without
        // reloading.
        detail.recordDetail.verify_status = 2L;
        a.findViewById(R.id.rl_resendPhoneMessage).performClick();
        assertEquals("您的资料正在审核中，审核通过后才能投递", dialogText(latestDialog(), R.id.tv_msg));
        detail.recordDetail.verify_status = 7L;
        a.findViewById(R.id.rl_tackBackPackage).performClick();
        assertEquals("未知的审核状态： 7", dialogText(latestDialog(), R.id.tv_msg));
        settle();
        // The SMS count stays at 1, so neither blocked action sent anything.
        assertEquals(1, server.state.orders.get(0).sms_count);
    }

    @Test
    public void displayMaskEnablesOnlyItsActions() {
        QueryDeliveryRecordActivity a = openQuery();
        // This record allows take back only; the other two rows have no click listener and gray
        // text.
        tap(a, search(a, 0, "123456789013"), 0); // overdue: take back only
        assertFalse(a.findViewById(R.id.rl_modifyPhoneNumber).hasOnClickListeners());
        assertFalse(a.findViewById(R.id.rl_resendPhoneMessage).hasOnClickListeners());
        assertTrue(a.findViewById(R.id.rl_tackBackPackage).hasOnClickListeners());
        assertEquals(a.getResources().getColor(R.color.txt_color_gray), ((TextView) a.findViewById(R.id.tv_modifyPhoneNumber)).getCurrentTextColor());
        a.onBackPressed();
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        tap(a, search(a, 0, "YT1234567890"), 0); // picked up: no actions
        assertEquals(View.GONE, a.findViewById(R.id.ll_utilBar).getVisibility());
    }

    @Test
    public void pollingGivesUpAfterItsLastCheck() {
        int[] checks = {0};
        // The check endpoint is replaced with one that counts calls and always reports the parcel
        // not taken.
        server.on("/capp/retrieve/check", request -> {
            checks[0]++;
            return java.util.Map.of("is_retrieve", false);
        });
        QueryDeliveryRecordActivity a = openQuery();
        QueryRecordDetailFragment detail = tap(a, search(a, 0, "123456789012"), 0);
        a.findViewById(R.id.rl_tackBackPackage).performClick();
        latestDialog().findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> detail.handler.hasMessages(256));
        for (int tick = 1; tick <= 4; tick++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Ticks 1 to 3 expect 1 to 3 checks; tick 4 expects 3, showing no fourth check is
            // made.
            int expected = Math.min(tick, 3);
            waitFor(() -> checks[0] == expected);
            settle();
        }
        assertEquals(3, checks[0]);
        // After the last check fails, the open-cell dialog is hidden, the failure message is shown
        // and pendingCount is back to 0.
        assertEquals("开箱失败，请稍后重试", dialogText(latestDialog(), R.id.tv_msg));
        assertFalse(detail.cellOpenDialog.isShowing());
        assertEquals(0, detail.pendingCount);
    }
}
