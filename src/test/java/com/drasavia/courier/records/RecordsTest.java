/*
 * Exercises the delivery-record list and the nearby-cabinet list, both reached from home and both
 * shown in a pull-to-refresh list fragment inside rl_viewHolder. Helpers seed orders and cabinets
 * into the server's state, capture the parameters of list requests, drive popups and drag
 * gestures, and feed GPS fixes through the shadow location manager. Each test begins with the
 * static location fields cleared by the @Before method. It then checks which rows show, in what
 * order, and which request parameters each record type, sort, filter or cabinet choice sends.
 * Pages hold 15 rows.
 */
package com.drasavia.courier.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavia.courier.AppTestSupport;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.template.SimpleListFragment;
import com.drasavia.courier.common.util.LocationHelper;
import com.drasavia.courier.deliveryRecord.entity.Order;
import com.drasavia.courier.expressCabinetNearby.CabinetListFragment;
import com.drasavia.courier.expressCabinetNearby.entity.NearByCabinet;
import com.drasavia.courier.home.CabinetListActivity;
import com.drasavia.courier.home.DeliveryRecordActivity;
import com.drasavia.courier.home.HomeActivity;
import com.drasavia.courier.home.QueryDeliveryRecordActivity;
import com.drasavia.courier.query.QueryRecordDetailFragment;
import com.drasavia.courier.stub.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Jobs 18 (delivery records) and 19 (nearby cabinets). */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends AppTestSupport {

    /**
     * Parameters of each order-list request, in arrival order, filled by the handler
     * recordRequests installs and read by lastSent.
     */
    private final List<Map<String, String>> sent = new CopyOnWriteArrayList<>();

    @Before
    public void freshLocationHelper() throws Exception {
        // LocationHelper keeps its location client in static fields, made from an earlier test's application.
        for (String name : new String[]{"instance", "locationClient"}) {
            // Setting both static fields to null before each test drops whatever an earlier test
            // left in them.
            Field field = LocationHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private HomeActivity home() {
        loginAs("13800138000", "abc123");
        return start(HomeActivity.class, new Intent());
    }

    /** Clicks the home view and starts the page it asked for. */
    private static <T extends Activity> T open(HomeActivity home, int viewId, Class<T> type, String action) {
        home.findViewById(viewId).performClick();
        Intent intent = nextStarted(home);
        assertEquals(action, intent.getAction());
        return start(type, intent);
    }

    private static SimpleListFragment<?> list(Activity activity) {
        return (SimpleListFragment<?>) ((DeliveryRecordActivity) activity).getSupportFragmentManager().findFragmentById(R.id.rl_viewHolder);
    }

    /**
     * Reads order ids from the list fragment's adapter rather than from row views, so rows off
     * screen count too.
     */
    private static List<String> shownOrders(DeliveryRecordActivity activity) {
        List<String> ids = new ArrayList<>();
        SimpleListFragment<?> fragment = list(activity);
        for (int i = 0; i < fragment.getAdapter().getCount(); i++) {
            ids.add(((Order.OrderInfo) fragment.getAdapter().getItem(i)).id);
        }
        return ids;
    }

    private static List<String> shownCabinets(CabinetListActivity activity) {
        List<String> names = new ArrayList<>();
        SimpleListFragment<?> fragment = (SimpleListFragment<?>) activity.getSupportFragmentManager().findFragmentById(R.id.rl_viewHolder);
        // The null check lets this return an empty list while the cabinet screen has no list
        // fragment in place.
        for (int i = 0; fragment != null && i < fragment.getAdapter().getCount(); i++) {
            names.add(((NearByCabinet.NearByCabinetInfo) fragment.getAdapter().getItem(i)).name);
        }
        return names;
    }

    /** Clicks the row with that id in the popup the screen showed last. */
    private static void choose(int rowId) {
        // Robolectric keeps the latest popup the application showed, so this must follow the click
        // that opened the popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(rowId).performClick();
    }

    /** Drags the pull-to-refresh list down at its start or up at its end. */
    private static void pull(Activity activity, boolean down) {
        PullToRefreshListView view = activity.findViewById(R.id.ptrlv_list);
        ListView list = view.getRefreshableView();
        // Pulling up only works at the list's end, so the last row is selected first and the main
        // looper idled for the scroll to take effect.
        if (!down) {
            list.setSelection(list.getCount() - 1);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The gesture presses at y 300 and moves and lifts at 700 for a pull down or at 10 for
            // a pull up, all at x 50 and one timestamp.
            float y = action == MotionEvent.ACTION_DOWN ? 300 : (down ? 700 : 10);
            MotionEvent event = MotionEvent.obtain(t, t, action, 50, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private void addOrders(int count, String inTime) {
        for (int i = 0; i < count; i++) {
            State.Order order = new State.Order();
            // The id is 8, then the digits of inTime, then the index, so each batch gets distinct
            // ids that tests can predict from the time they pass.
            order.id = "8" + inTime.replaceAll("\\D", "") + i;
            order.courier_id = 1001;
            order.cabinet_code = "100002";
            order.express_id = 3;
            order.exp_code = "7700000000" + i;
            order.in_time = inTime;
            order.out_time = inTime;
            // Orders get courier 1001, cabinet 100002 and the taken status, the same for every
            // order added here.
            order.status = State.ORDER_TAKEN;
            server.state.orders.add(order);
        }
    }

    private void recordRequests() {
        // Replaces the order-list endpoint, storing a copy of each request's parameters and
        // answering an empty page whose count is 0.
        server.on("/capp/order/list", request -> {
            sent.add(new HashMap<>(request.params));
            Map<String, Object> none = new HashMap<>();
            none.put("count", 0);
            none.put("list", new ArrayList<>());
            return none;
        });
    }

    /**
     * Waits for at least count requests, then requires exactly count, so an extra request also
     * fails; returns the count-th one, counting from 1.
     */
    private Map<String, String> lastSent(int count) {
        waitFor(() -> sent.size() >= count);
        assertEquals(count, sent.size());
        return sent.get(count - 1);
    }

    private static LocationManager locationManager() {
        return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    }

    private static void fixAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime stamp are set so the fix reads as
        // current.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(fix);
    }

    @Test
    public void job18RecordsPageRefreshAndOpenTheirDetail() {
        addOrders(12, "2026-12-01 08:00:00");
        DeliveryRecordActivity records = open(home(), R.id.iv_deliveryRecord, DeliveryRecordActivity.class, "com.drasavia.courier.deliveryRecord");
        // 12 added orders plus those already on the server fill the first page of 15.
        waitFor(() -> shownOrders(records).size() == 15);
        assertEquals(List.of("90005", "90001", "90003", "90004", "90002"), shownOrders(records).subList(0, 5));

        addOrders(1, "2026-12-13 09:00:00");
        // A pull down reloads the first page, so the newer order leads and the page stays at 15
        // rows.
        pull(records, true);
        waitFor(() -> "8202612130900000".equals(shownOrders(records).get(0)));
        assertEquals(15, shownOrders(records).size());
        assertEquals("8202612130900000", shownOrders(records).get(0));

        pull(records, false);
        // A pull up loads the next page; the 18 rows are all orders on the server once the new one
        // is added.
        waitFor(() -> shownOrders(records).size() == 18);
        assertEquals(18, shownOrders(records).size());

        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.ptrlv_list)).getRefreshableView();
        // Position 2 lands on the second order: the list counts one header row before its items,
        // as position 1 giving the first cabinet below also shows.
        rows.performItemClick(null, 2, 2);
        waitFor(() -> records.getSupportFragmentManager().findFragmentById(R.id.rl_viewHolder) instanceof QueryRecordDetailFragment);
        QueryRecordDetailFragment detail = (QueryRecordDetailFragment) records.getSupportFragmentManager().findFragmentById(R.id.rl_viewHolder);
        assertEquals("90005", detail.getArguments().getString("record_id"));
        // While the detail fragment replaces the list, the sort and filter bar is hidden.
        assertEquals(View.GONE, records.findViewById(R.id.rdg_selectBar).getVisibility());
    }

    @Test
    public void job18HomeCountsFilterAndSortFilterCabinetReload() {
        HomeActivity home = home();
        // The delayed-package count on home opens the records page already filtered, showing only
        // 90002.
        DeliveryRecordActivity records = open(home, R.id.ll_delayPackage, DeliveryRecordActivity.class, "com.drasavia.courier.deliveryRecord");
        waitFor(() -> shownOrders(records).equals(List.of("90002")));
        assertEquals(List.of("90002"), shownOrders(records));

        records.findViewById(R.id.ll_Filter).performClick();
        choose(R.id.rl_noTake);
        waitFor(() -> shownOrders(records).equals(List.of("90005", "90001")));
        assertEquals(List.of("90005", "90001"), shownOrders(records));

        records.findViewById(R.id.ll_sort).performClick();
        // The reversed sort flips the two rows the filter left.
        choose(R.id.rl_sortReversed);
        waitFor(() -> shownOrders(records).equals(List.of("90001", "90005")));
        assertEquals(List.of("90001", "90005"), shownOrders(records));

        records.findViewById(R.id.ll_Filter).performClick();
        choose(R.id.rl_filterDefault);
        records.findViewById(R.id.ll_cabId).performClick();
        // The cabinet popup is polled until it shows 4 rows, its list having been loaded after the
        // click.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()
                && ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_cabId)).getCount() == 4);
        ListView cabinets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_cabId);
        View all = cabinets.getAdapter().getView(0, null, cabinets);
        assertEquals("全部", ((TextView) all.findViewById(R.id.tv_name)).getText().toString());
        // Clicking row 3 of the popup reloads the list for that cabinet, giving 90002 then 90005.
        cabinets.getAdapter().getView(3, null, cabinets).performClick();
        waitFor(() -> shownOrders(records).equals(List.of("90002", "90005")));
        assertEquals(List.of("90002", "90005"), shownOrders(records));

        // The header's right panel opens the record search screen.
        records.getHeader().getRightPanel().performClick();
        assertEquals(QueryDeliveryRecordActivity.class.getName(), nextStarted(records).getComponent().getClassName());
    }

    @Test
    public void recordTypeSortAndFilterSendTheirParameters() {
        loginAs("13800138000", "abc123");
        recordRequests();
        // Record type 256 sends status 4 and 257 sends status 2; with no type, no status or
        // cabinet is sent, with descending order, page 1 and page size 15.
        start(DeliveryRecordActivity.class, new Intent().putExtra("KEY_RECORD_TYPE", 256));
        assertEquals("4", lastSent(1).get("status"));
        start(DeliveryRecordActivity.class, new Intent().putExtra("KEY_RECORD_TYPE", 257));
        assertEquals("2", lastSent(2).get("status"));
        DeliveryRecordActivity records = start(DeliveryRecordActivity.class, new Intent());
        Map<String, String> first = lastSent(3);
        assertNull(first.get("status"));
        assertNull(first.get("cabid"));
        assertEquals("desc", first.get("orderby"));
        assertEquals("1", first.get("page"));
        assertEquals("15", first.get("psize"));

        // Each choice sends exactly one request, so these three take requests 4 to 6: reversed
        // asks ascending, the other two descending.
        int[][] sortRows = {{R.id.rl_sortReversed}, {R.id.rl_sortSequence}, {R.id.rl_sortDefault}};
        String[] orderby = {"asc", "desc", "desc"};
        for (int i = 0; i < sortRows.length; i++) {
            records.findViewById(R.id.ll_sort).performClick();
            choose(sortRows[i][0]);
            assertEquals(orderby[i], lastSent(4 + i).get("orderby"));
        }
        // Requests 7 to 11: the four filters send statuses 1, 2, 4 and 6, and the default filter
        // sends no status.
        int[] filterRows = {R.id.rl_havaTake, R.id.rl_noTake, R.id.rl_timeoutNoTake, R.id.rl_getBack, R.id.rl_filterDefault};
        String[] status = {"1", "2", "4", "6", null};
        for (int i = 0; i < filterRows.length; i++) {
            records.findViewById(R.id.ll_Filter).performClick();
            choose(filterRows[i]);
            assertEquals(status[i], lastSent(7 + i).get("status"));
        }
        // A cabinet id in the intent is sent as cabid on the page's first request, the 12th in
        // all.
        start(DeliveryRecordActivity.class, new Intent().putExtra("KEY_CABINET_ID", "3"));
        assertEquals("3", lastSent(12).get("cabid"));
    }

    @Test
    public void job19NearbyCabinetsNearestFirstPagedWithDetail() {
        // The 15 added cabinets share latitude 40 and step east by 0.01 in longitude, so each lies
        // farther from the fix than the one before.
        for (int k = 0; k < 15; k++) {
            State.Cabinet far = new State.Cabinet();
            far.id = 100 + k;
            far.code = "2000" + k;
            far.name = "远郊" + k + "号柜";
            far.longitude = 117 + k * 0.01;
            far.latitude = 40;
            server.state.cabinets.add(far);
        }
        CabinetListActivity activity = open(home(), R.id.iv_cabinetNearby, CabinetListActivity.class, "com.drasavia.courier.cabinetNearby");
        fixAt(39.8842, 116.3874);
        waitFor(() -> shownCabinets(activity).size() == 15);
        // The three cabinets already on the server are nearest, followed by far cabinet 0; the fix
        // is shown as latitude and longitude to five decimals.
        assertEquals(List.of("东湖花园3号柜", "阳光小区1号柜", "科技园2号柜", "远郊0号柜"), shownCabinets(activity).subList(0, 4));
        assertEquals("39.88420, 116.38740", text(activity, R.id.tv_locationDes));

        pull(activity, false);
        // 15 added plus 3 existing make 18, so the second page brings 3 rows and ends with the
        // farthest cabinet at index 17.
        waitFor(() -> shownCabinets(activity).size() == 18);
        assertEquals("远郊14号柜", shownCabinets(activity).get(17));

        ListView rows = ((PullToRefreshListView) activity.findViewById(R.id.ptrlv_list)).getRefreshableView();
        rows.performItemClick(null, 1, 1);
        waitFor(() -> activity.findViewById(R.id.tv_cabName) != null);
        assertEquals("东湖花园3号柜", text(activity, R.id.tv_cabName));
        // The detail shows the cabinet's counts by size; the location row is hidden while it is
        // open.
        assertEquals("0", text(activity, R.id.tv_bigCnt));
        assertEquals("2", text(activity, R.id.tv_smlCnt));
        assertEquals("1", text(activity, R.id.tv_tinyCnt));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_location).getVisibility());
    }

    @Test
    public void failedLocationShowsItsMessageRefreshLocatesAgainAndAnEmptyPageClears() {
        loginAs("13800138000", "abc123");
        // With both providers off, locating fails: the failure text and the GPS warning string
        // show, and no cabinets load.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        CabinetListActivity activity = start(CabinetListActivity.class, new Intent());
        TextView where = activity.findViewById(R.id.tv_locationDes);
        waitFor(() -> "定位失败".equals(where.getText().toString()));
        assertEquals("定位失败", where.getText().toString());
        TextView warning = activity.findViewById(R.id.tv_warning);
        assertEquals(activity.getString(R.string.locate_error_gps), warning.getText().toString());
        assertTrue(shownCabinets(activity).isEmpty());

        // Turning GPS back on and tapping the locate button starts a new request for a fix, which
        // the simulated location then answers with the three cabinets.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.iv_localRefresh).performClick();
        fixAt(39.9042, 116.4074);
        waitFor(() -> shownCabinets(activity).size() == 3);
        assertEquals("阳光小区1号柜", shownCabinets(activity).get(0));
        assertFalse("定位失败".equals(where.getText().toString()));

        server.state.cabinets.clear();
        // With no cabinets left on the server, a pull down clears the rows that were shown.
        pull(activity, true);
        waitFor(() -> shownCabinets(activity).isEmpty());
        assertTrue(shownCabinets(activity).isEmpty());

        // the empty page's count of 0 leaves no further page to ask for
        List<String> pages = new CopyOnWriteArrayList<>();
        server.on("/capp/cabinet/find", request -> {
            pages.add(request.get("page"));
            return Map.of("count", 0, "list", List.of());
        });
        CabinetListFragment list = (CabinetListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_viewHolder);
        // The pull-up callback is called directly, bypassing the gesture, and settle lets any
        // request it makes reach the handler.
        list.onPullUpToRefresh(list.getPullToRefreshListView());
        settle();
        assertTrue(pages.isEmpty());
    }
}
