/*
 * Tests the delivery flow against the stub server, each test starting logged in as the approved
 * courier set up in @Before. The flow runs from the cabinet scan fragment to the form that
 * collects parcel details, then to the confirm fragment and the dialogs along the way, and the
 * tests check the stub's orders, cells and balance. Helpers feed decoded text straight to the scan
 * handler, enter a cabinet code by hand, fill the payment tab, cell and parcel fields, and find
 * the order those fields make. The click here idles the main looper after each tap, so posted UI
 * work is done before an assertion. The courier field is the stub's own object, so setting its
 * balance changes what the server then decides.
 */
package com.drasavia.courier.delivery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavia.courier.AppTestSupport;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.BaseActivity;
import com.drasavia.courier.common.ui.PerfectInformationActivity;
import com.drasavia.courier.common.ui.ScanActivity;
import com.drasavia.courier.delivery.entity.CabinetCellInfoBean;
import com.drasavia.courier.delivery.view.CabinetCellInfoView;
import com.drasavia.courier.home.DeliveryActivity;
import com.drasavia.courier.home.HomeActivity;
import com.drasavia.courier.home.RechargeActivity;
import com.drasavia.courier.query.QueryRecordDetailFragment;
import com.drasavia.courier.stub.CourierServer;
import com.drasavia.courier.stub.State;
import com.zbar.lib.IScanInterface;
import com.zbar.lib.decode.CaptureActivityHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-15: scanning, delivering into a cabinet, the dialogs on the way, unusual parcels. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest extends AppTestSupport {

    /**
     * Obtained from server.state, so writing to it changes the stub's data directly.
     */
    private State.Courier courier;

    @Before
    public void login() {
        // Gives every media source a 100 ms length and no preparation delay, so any sound played
        // during the flow has media info in Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        loginAs("13600136000", "abc123"); // courier 1004: approved (status 4), 11 abnormal parcels
        courier = server.state.courierByPhone("13600136000");
    }

    private static Fragment top(BaseActivity a) {
        // The fragment currently shown in the activity's container, which shows where the flow is.
        return a.getSupportFragmentManager().findFragmentById(a.getContainerId());
    }

    /** The camera's surface appears, the driver opens, and the decoder reads text. */
    private static void scan(IScanInterface scanner, SurfaceView preview, String text) {
        // The fake holder never creates a surface itself, so each callback is told by hand. Then
        // 300 ms of looper time pass before getHandler is read and decoded is called, because the
        // handler it uses has to exist by then.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((CaptureActivityHandler) scanner.getHandler()).decoded(text);
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String dialogMsg() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when there is no dialog or it has no message view, so wait conditions can
        // call startsWith without null checks.
        TextView msg = d == null ? null : d.findViewById(R.id.tv_msg);
        return msg == null ? "" : msg.getText().toString();
    }

    /** Clicks the latest dialog's button that shows label. */
    private static void dialogButton(String label) {
        // Checks both buttons and clicks any whose label matches; a label that matches neither
        // clicks nothing. The dialog has to hold both button ids.
        for (int id : new int[] {R.id.btn_ok, R.id.btn_cancel}) {
            TextView button = ShadowDialog.getLatestDialog().findViewById(id);
            if (label.equals(button.getText().toString())) {
                button.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static DeliveryActivity openDelivery(long unusual) {
        // A count of 0 opens at the cabinet scan; 11 opens the unusual parcel list first.
        return start(DeliveryActivity.class, new Intent("com.drasavia.courier.delivery").putExtra("unusual_package_count", unusual));
    }

    /** Types the cabinet code by hand and waits for the form to show the cabinet. */
    private static DeliveryExpressInfoCollectFragment form(DeliveryActivity a, String cabinetCode) {
        click(a, R.id.bt_inputByHand);
        type(a, R.id.et_cabinetNumber, cabinetCode);
        click(a, R.id.bt_nextStep);
        // The wait covers both the fragment and its cabinetInfo, because the form is shown before
        // the cabinet has loaded.
        waitFor(() -> top(a) instanceof DeliveryExpressInfoCollectFragment && ((DeliveryExpressInfoCollectFragment) top(a)).cabinetInfo != null);
        return (DeliveryExpressInfoCollectFragment) top(a);
    }

    private static void fill(DeliveryActivity a, int payTab, int cell) {
        ((ViewGroup) a.findViewById(R.id.pmsw_paymentSelect)).getChildAt(payTab * 2).performClick();
        ((ViewGroup) a.findViewById(R.id.cciv_cellsInfo)).getChildAt(cell).performClick();
        // The tracking code is fixed, and order() looks for exactly this code.
        type(a, R.id.et_expressCode, "7700123456789");
        type(a, R.id.et_receiverPhoneNumber, "13912345678");
    }

    private State.Order order(String cabinet, String cell) {
        for (State.Order o : server.state.orders) {
            // cell is compared first, so an order whose cell_code is null simply does not match.
            if (o.courier_id == courier.id && o.cabinet_code.equals(cabinet) && cell.equals(o.cell_code) && o.exp_code.equals("7700123456789")) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void job12ScanReturnsValueForRequestType101ElseShowsIt() {
        // With requesttype 101 the scan returns its text under "value" and finishes the screen.
        ScanActivity a = start(ScanActivity.class, new Intent().putExtra("requesttype", 101));
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        a.findViewById(R.id.capture_containter).draw(canvas);
        // Drawing onto a 1080 by 1920 bitmap runs the frame's drawing, and the legacy canvas
        // shadow counts the line draws.
        assertEquals(8, ((ShadowLegacyCanvas) Shadow.extract(canvas)).getLinePaintHistoryCount()); // the crop box's corners
        scan((IScanInterface) top(a), a.findViewById(R.id.capture_preview), "770012345678");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("770012345678", shadowOf(a).getResultIntent().getStringExtra("value"));

        // Without requesttype the scan only shows the text in a toast and the screen stays open.
        a = start(ScanActivity.class, new Intent());
        scan((IScanInterface) top(a), a.findViewById(R.id.capture_preview), "hello");
        assertTrue(!a.isFinishing());
        assertEquals("scan result = hello", lastToast());
    }

    @Test
    public void job13DeliverFinishThenGiveUp() {
        DeliveryActivity a = openDelivery(0);
        assertTrue(top(a) instanceof DeliveryCabinetNumberScanFragment);
        // The padded code still finds cabinet 100001, as the name shown next proves.
        scan((IScanInterface) top(a), a.findViewById(R.id.capture_preview), " 100001 ");
        waitFor(() -> top(a) instanceof DeliveryExpressInfoCollectFragment && ((DeliveryExpressInfoCollectFragment) top(a)).cabinetInfo != null);
        assertEquals("阳光小区1号柜", text(a, R.id.tv_cabinetName));
        // Balances are in hundredths: the stub's 5000 shows as 50.00.
        assertEquals("当前余额50.00元", text(a, R.id.tv_balance));
        assertEquals("中通快递", text(a, R.id.tv_expressCompanyName)); // the courier's company by default
        ViewGroup tabs = a.findViewById(R.id.pmsw_paymentSelect);
        assertEquals("收件人付费", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("快递员付费", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.cciv_cellsInfo)).getChildCount());

        click(a, R.id.tv_expressCodePrompt); // the tracking code scanned
        Intent scanning = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scanning.getComponent().getClassName());
        assertEquals(101, scanning.getIntExtra("requesttype", 0));
        // The scan result's "value" fills the tracking code field.
        shadowOf(a).receiveResult(scanning, Activity.RESULT_OK, new Intent().putExtra("value", "7700123456789"));
        assertEquals("7700123456789", text(a, R.id.et_expressCode));

        // Courier pays, first cell type. Reserving costs 1.00 and leaves the order ORDER_RESERVED
        // until the delivery is finished.
        fill(a, 1, 0);
        click(a, R.id.bt_decideToDeliver);
        waitFor(() -> top(a) instanceof DeliveryConfirmFragment);
        assertEquals("A01 ", text(a, R.id.tv_cabinetBoxNumber));
        assertEquals("1.00元", text(a, R.id.tv_CabinetBoxCost));
        assertEquals(State.ORDER_RESERVED, order("100001", "A01").status);
        click(a, R.id.bt_finishDelivery);
        waitFor(() -> dialogMsg().startsWith("投递成功"));
        dialogButton("确定");
        waitFor(() -> top(a) instanceof DeliveryExpressInfoCollectFragment);
        assertEquals(State.ORDER_DELIVERED, order("100001", "A01").status);
        assertEquals(1, order("100001", "A01").sms_count);
        // After finishing, 5000 minus 100 leaves 4900, and one SMS has been sent for the order.
        assertEquals(4900, courier.balance);
        assertEquals("", text(a, R.id.et_expressCode));
        assertEquals("", text(a, R.id.et_receiverPhoneNumber));

        // the next parcel: reserve, then give up; the cell is freed and the form comes back
        waitFor(() -> text(a, R.id.tv_balance).contains("49.00"));
        // Receiver pays, second cell view child; the server reserves its cell at index 2.
        fill(a, 0, 1);
        click(a, R.id.bt_decideToDeliver);
        waitFor(() -> top(a) instanceof DeliveryConfirmFragment);
        assertEquals(false, server.state.cabinetByCode("100001").cells.get(2).idle); // B01
        click(a, R.id.bt_giveUpDelivery);
        assertEquals("确定放弃本次投递吗？格口将被释放", dialogMsg());
        dialogButton("确定");
        waitFor(() -> top(a) instanceof DeliveryExpressInfoCollectFragment);
        assertEquals("已放弃投递，格口已释放", lastToast());
        assertNull(order("100001", "B01"));
        // Giving up deletes the order and frees the cell. The form then gets back the tracking
        // code and the receiver phone, which is shown in its dashed format.
        assertTrue(server.state.cabinetByCode("100001").cells.get(2).idle);
        waitFor(() -> "7700123456789".equals(text(a, R.id.et_expressCode)));
        assertEquals("139-1234-5678", text(a, R.id.et_receiverPhoneNumber));
    }

    @Test
    public void job14DialogsForStatusOverdueAndShortBalance() {
        // Each loginAs switches the courier for the next screen. The rejected courier's button
        // opens the details screen and closes delivery.
        loginAs("13300133000", "abc123"); // rejected
        DeliveryActivity a = openDelivery(0);
        form(a, "100001");
        assertEquals("您的资料审核未通过，原因：身份证照片不清晰。请重新完善资料", dialogMsg());
        dialogButton("去完善资料");
        assertEquals(PerfectInformationActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());

        loginAs("13500135000", "abc123"); // under review again
        a = openDelivery(0);
        form(a, "100001");
        assertEquals("您的资料正在审核中，审核通过后才能投递", dialogMsg());

        // Back to the approved courier. Cabinet 100002 holds one of his overdue parcels, so its
        // button opens the record list filtered by type 256 and cabinet id "2".
        loginAs("13600136000", "abc123");
        a = openDelivery(0);
        form(a, "100002"); // one parcel of his lies overdue there
        assertEquals("您在此柜有1件快件超时未取，请先处理", dialogMsg());
        dialogButton("查看超时件");
        Intent records = nextStarted(a);
        assertEquals("com.drasavia.courier.deliveryRecord", records.getAction());
        assertEquals(256, records.getIntExtra("KEY_RECORD_TYPE", 0));
        assertEquals("2", records.getStringExtra("KEY_CABINET_ID"));

        // 50 hundredths is 0.50, below the 1.20 cost, so reserving with the courier paying brings
        // up the recharge dialog.
        courier.balance = 50; // a big cell costs the courier 1.20
        fill(a, 1, 0);
        click(a, R.id.bt_decideToDeliver);
        waitFor(() -> "账户余额不足，请先充值".equals(dialogMsg()));
        dialogButton("充值");
        assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void job15UnusualParcelsFirst() {
        HomeActivity home = start(HomeActivity.class, new Intent("com.drasavia.courier.home"));
        settle();
        home.findViewById(R.id.iv_delivery).performClick();
        Intent next = nextStarted(home);
        // Home passes the stub's count of 11 unusual parcels on to delivery.
        assertEquals(11, next.getLongExtra("unusual_package_count", 0));
        DeliveryActivity a = start(DeliveryActivity.class, next);
        waitFor(() -> top(a) instanceof DeliveryUnusualPackageFragment && ((DeliveryUnusualPackageFragment) top(a)).adapter.getCount() > 0);
        DeliveryUnusualPackageFragment list = (DeliveryUnusualPackageFragment) top(a);
        // The first page holds 10; pulling up loads the 11th and shows a toast.
        assertEquals(10, list.adapter.getCount());
        list.onPullUpToRefresh(list.getPullToRefreshListView());
        waitFor(() -> list.adapter.getCount() == 11);
        assertEquals("已加载更多异常件", lastToast());

        click(a, R.id.bt_contactCustomerService);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString().contains("4000000000"));
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping row 1 replaces the list with that record's detail, keyed by its record_id.
        list.getListView().performItemClick(list.getListView(), 1, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(top(a) instanceof QueryRecordDetailFragment);
        assertEquals("91011", ((QueryRecordDetailFragment) top(a)).getArguments().getString("record_id"));
        // Back returns to the list, and its later button moves on to the cabinet scan.
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        click(a, R.id.bt_handlerUnusualPackageLater);
        assertTrue(top(a) instanceof DeliveryCabinetNumberScanFragment);
    }

    @Test
    public void recreatedDeliveryKeepsItsPagesAndCabinet() {
        // setup runs the full lifecycle; recreate destroys the activity and builds a new one,
        // which must get back the same back stack depth and reload the cabinet.
        ActivityController<DeliveryActivity> controller = Robolectric.buildActivity(DeliveryActivity.class,
                new Intent("com.drasavia.courier.delivery")).setup();
        form(controller.get(), "100001");
        int pages = controller.get().getSupportFragmentManager().getBackStackEntryCount();
        DeliveryActivity a = controller.recreate().get();
        waitFor(() -> top(a) instanceof DeliveryExpressInfoCollectFragment && ((DeliveryExpressInfoCollectFragment) top(a)).cabinetInfo != null);
        assertEquals("阳光小区1号柜", text(a, R.id.tv_cabinetName));
        assertEquals(pages, a.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void refreshFailingOverShownParcelsShowsItsWarning() {
        DeliveryActivity a = openDelivery(11);
        waitFor(() -> top(a) instanceof DeliveryUnusualPackageFragment && ((DeliveryUnusualPackageFragment) top(a)).adapter.getCount() > 0);
        DeliveryUnusualPackageFragment list = (DeliveryUnusualPackageFragment) top(a);
        // Every list request now fails with code 1, and the refresh has to show that message in
        // tv_warning over the parcels already listed.
        server.on("/capp/order/list", request -> {
            throw new CourierServer.ApiError(1, "服务器繁忙");
        });
        list.onPullDownToRefresh(list.getPullToRefreshListView());
        waitFor(() -> a.findViewById(R.id.tv_warning) != null && a.findViewById(R.id.tv_warning).isShown());
        assertEquals("服务器繁忙", text(a, R.id.tv_warning));
        assertTrue(a.findViewById(R.id.tv_warning).isShown());
    }

    @Test
    public void formChecksRunInOrder() {
        // Pressing next with no code gives a toast; a code the stub does not know gives a warning
        // on the page.
        DeliveryActivity unknown = openDelivery(0);
        click(unknown, R.id.bt_inputByHand);
        click(unknown, R.id.bt_nextStep);
        assertEquals("请输入柜子代码", lastToast());
        type(unknown, R.id.et_cabinetNumber, "999999");
        click(unknown, R.id.bt_nextStep);
        waitFor(() -> unknown.findViewById(R.id.tv_warning) != null);
        assertEquals("柜子代码不存在，请检查后重新输入", text(unknown, R.id.tv_warning));

        DeliveryActivity a = openDelivery(0);
        DeliveryExpressInfoCollectFragment f = form(a, "100001");
        // Clearing the company makes the company check fire first.
        f.expressCompany = null;
        // Rows are tracking code, receiver phone and expected toast. The "company" row instead
        // sends the chooser's result straight to the fragment with request code 256 and the
        // cabinet's own company.
        String[][] steps = {
                {"", "", "请选择快递公司"},
                {"company", "", "请输入快递单号"},
                {"7700123", "", "请输入正确的快递单号"}, // 中通: 12 to 14 digits
                {"7700123456789", "", "请输入收件人手机号"},
                {"7700123456789", "1391234", "请输入正确的手机号"},
                {"7700123456789", "13912345678", "请选择格口类型"},
        };
        for (String[] step : steps) {
            if (step[0].equals("company")) {
                Intent chosen = new Intent().putExtra("ExpressCompany", f.cabinetInfo.express);
                f.onActivityResult(256, Activity.RESULT_OK, chosen);
                continue;
            }
            type(a, R.id.et_expressCode, step[0]);
            type(a, R.id.et_receiverPhoneNumber, step[1]);
            click(a, R.id.bt_decideToDeliver);
            assertEquals(step[2], lastToast());
        }
        // The cells are reset and the payments emptied, and the final press then reports the
        // missing payment method.
        f.cellInfoView.setCellInfo(f.cabinetInfo.avail_cells, null, -1);
        f.paymentSelect.initPayments(null, null);
        click(a, R.id.bt_decideToDeliver);
        assertEquals("请选择支付方式", lastToast());
    }

    @Test
    public void cellViewChargesByModeAndSkipsFullTypes() {
        DeliveryActivity a = openDelivery(0);
        click(a, R.id.bt_inputByHand);
        // Built directly with no attributes, so the test controls its mode and cells.
        CabinetCellInfoView view = new CabinetCellInfoView(a, null);
        CabinetCellInfoBean big = cell(CabinetCellInfoBean.BIG_CELL, 0, 120, 150L);
        CabinetCellInfoBean small = cell(CabinetCellInfoBean.SMALL_CELL, 2, 60, 80L);
        // Fees are in hundredths. Mode 2 shows user_use_fee (80 gives 0.80), mode 1 shows use_fee
        // (60 gives 0.60), and mode 0 shows the cell as free. The mode is set before the cells, so
        // setting it early still applies.
        view.setMode(CabinetCellInfoView.CABINET_MODE.valueOf(2)); // before the cells, as the tabs may
        view.setCellInfo(Arrays.asList(big, small), null, -1);
        assertEquals("小格口\n空闲2个\n0.80元", ((TextView) view.getChildAt(1)).getText().toString());
        view.setMode(CabinetCellInfoView.CABINET_MODE.valueOf(1));
        assertEquals("小格口\n空闲2个\n0.60元", ((TextView) view.getChildAt(1)).getText().toString());
        view.setMode(CabinetCellInfoView.CABINET_MODE.valueOf(0));
        assertEquals("大格口\n空闲0个\n免费", ((TextView) view.getChildAt(0)).getText().toString());

        // A type with no idle cells cannot be chosen, so the selection stays -1.
        view.getChildAt(0).performClick(); // no idle big cell: can't be chosen
        assertEquals(-1, view.getSelectCabinetCellPosition());
        assertNull(view.getSelectCabinetCell());
        view.getChildAt(1).performClick();
        assertEquals(small, view.getSelectCabinetCell());
        // The two-argument setCellInfo with null removes every child and clears the selection.
        view.setCellInfo(null, null);
        assertEquals(0, view.getChildCount());
        assertEquals(-1, view.getSelectCabinetCellPosition());
    }

    @Test
    public void chosenFirstTypeDroppedWhenItsCellsRunOut() {
        DeliveryActivity a = openDelivery(0);
        DeliveryExpressInfoCollectFragment f = form(a, "100001");
        fill(a, 0, 0);
        // Every big cell is made busy while the others keep their idle flag.
        for (State.Cell c : server.state.cabinetByCode("100001").cells) {
            c.idle = c.type != CabinetCellInfoBean.BIG_CELL && c.idle;
        }
        // Reloading the cabinet with the chosen type now full drops the selection to -1.
        f.requestCabinetInfo();
        waitFor(() -> f.cabinetInfo.avail_cells.get(0).idle_count == 0);
        assertEquals(-1, f.cellInfoView.getSelectCabinetCellPosition());
    }

    @Test
    public void shortBalanceGetsDialogOtherAllocationErrorsTheirMessage() {
        DeliveryActivity a = openDelivery(0);
        form(a, "100001");
        fill(a, 0, 2); // small cell, receiver pays
        // Every small cell is made busy, so the server refuses the reservation and its message is
        // shown as a toast.
        for (State.Cell c : server.state.cabinetByCode("100001").cells) {
            c.idle = c.type != CabinetCellInfoBean.SMALL_CELL && c.idle;
        }
        click(a, R.id.bt_decideToDeliver);
        waitFor(() -> "该类型格口已满，请选择其他格口".equals(lastToast()));
        assertEquals("该类型格口已满，请选择其他格口", lastToast());

        courier.balance = 0;
        // The dialog seen before is remembered, so the wait only accepts a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        fill(a, 1, 1);
        click(a, R.id.bt_decideToDeliver);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && "账户余额不足，请先充值".equals(dialogMsg()));
        assertEquals("该类型格口已满，请选择其他格口", lastToast()); // no toast for 30002
        assertEquals("账户余额：50.00元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_extraInfo)).getText().toString());
    }

    /**
     * Builds a cell type for the view test. The fees are in hundredths, and userFee may be null.
     */
    private static CabinetCellInfoBean cell(int type, int idle, long fee, Long userFee) {
        CabinetCellInfoBean c = new CabinetCellInfoBean();
        c.type = type;
        c.idle_count = idle;
        c.use_fee = fee;
        c.user_use_fee = userFee;
        return c;
    }
}
