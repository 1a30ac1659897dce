/*
 * Shows a pull-to-refresh list of orders fetched from the server page by page, with buttons to
 * handle later or contact service. doService loads page 1. Pull-down resets the adapter to page 1
 * and reloads it. Pull-up asks for the adapter's next page only while it holds fewer rows than the
 * server reported. Each request gets an UnusualOrderCallback that carries its page number and
 * updates both the adapter and loadingAnimUtil, so initData must have created loadingAnimUtil
 * before any request starts.
 */
package com.drasavia.courier.delivery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.adapter.SimpleListAdapter;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.SimpleListFragment;
import com.drasavia.courier.basicModule.util.LoadingAnimUtil;
import com.drasavia.courier.deliveryRecord.entity.Order;
import com.drasavia.courier.query.QueryRecordDetailFragment;

import java.util.HashMap;
import java.util.Map;

// 异常件查询

public class DeliveryUnusualPackageFragment extends SimpleListFragment<Order.OrderInfo> {

    /**
     * 稍后处理
     **/
    private Button handleLaterButton;
    /**
     * 联系客服
     **/
    private Button contactServiceButton;
    /**
     * Created once in initData over ll_rootHolder; its retry reruns doService.
     * UnusualOrderCallback uses it directly to show the loading, empty and error states.
     */
    LoadingAnimUtil loadingAnimUtil = null;


    @Override
    public void onResume() {
        super.onResume();
        // Showing the right panel on every resume undoes the hiding done in onItemClick.
        getHeader().setTitle(R.string.delivery_record);
        getHeader().getRightPanel().setVisibility(View.VISIBLE);

    }

    @Override
    public int getLayoutResourceOnItem(int position) {
        // Every row uses the same layout, whatever its position.
        return R.layout.record_item;
    }

    @Override
    public int getListViewId() {
        return R.id.ptrlv_unusualPackagelist;
    }

    @Override
    public void setView(SimpleListAdapter.ViewHolder holder) {
        Order.OrderInfo item = (Order.OrderInfo) holder.item;
        TextView tv_expressName = holder.findTextView(R.id.tv_expressName);
        TextView tv_phone = holder.findTextView(R.id.tv_phone);
        TextView tv_deliveryTime = holder.findTextView(R.id.tv_deliveryTime);
        TextView tv_consignee_phone = holder.findTextView(R.id.tv_consignee_phone);
        TextView tv_status = holder.findTextView(R.id.tv_status);
        // Codes 10101, 10102 and 10104 get fixed labels in red, green and blue. Codes 10108 and
        // 10120 show the server's status_desc in orange. Any other code shows status_desc in
        // black.
        switch (item.status) {
            case 10101:
                tv_status.setText("未取走");
                tv_status.setTextColor(getResources().getColor(R.color.red));
                break;
            case 10102:
                tv_status.setText("已取走");
                tv_status.setTextColor(getResources().getColor(R.color.green));
                break;
            case 10104:
                tv_status.setText("已取回");
                tv_status.setTextColor(getResources().getColor(R.color.bule));
                break;
            case 10108:
            case 10120:
                tv_status.setText(item.status_desc);
                tv_status.setTextColor(getResources().getColor(R.color.txt_color_orange));
                break;
            default:
                tv_status.setText(item.status_desc);
                tv_status.setTextColor(getResources().getColor(R.color.black));
                break;

        }
        // express_info is read with no null check, so each item must carry it.
        tv_expressName.setText(item.express_info.name);
        tv_phone.setText(item.exp_code);
        tv_deliveryTime.setText(item.in_time);
        tv_consignee_phone.setText(item.consignee_phone);

    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail page gets the row's id as a string under record_id, and the header's right
        // panel is hidden once the page is shown.
        Order.OrderInfo item = adapter.getItem(position);
        Bundle data = new Bundle();
        data.putString("record_id", item.id + "");
        QueryRecordDetailFragment fragment = new QueryRecordDetailFragment();
        fragment.setArguments(data);
        showFragment(fragment, true);
        getHeader().getRightPanel().setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The null check makes repeated initData calls reuse one LoadingAnimUtil, so its retry
        // listener is bound only once.
        if(loadingAnimUtil == null){
            loadingAnimUtil = new LoadingAnimUtil(mContext, findViewById(R.id.ll_rootHolder), new UnusualPackageRetryListener(this));
        }
    }

    @Override
    public void initView() {
        super.initView();
        handleLaterButton = (Button) findViewById(R.id.bt_handlerUnusualPackageLater);
        contactServiceButton = (Button) findViewById(R.id.bt_contactCustomerService);
        handleLaterButton.setOnClickListener(new HandleLaterClickListener(this));
        contactServiceButton.setOnClickListener(new ContactServiceClickListener(this));

        ListView refreshableView = getListView();
        // getListView can return null, and then the divider setting is skipped.
        if (refreshableView != null) {
            refreshableView.setHeaderDividersEnabled(true);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_delivery_unusual_package;
    }

    @Override
    public void doService() {
        // A fresh load from doService always starts at page 1.
        loadOrderPage(1);
    }

    private void loadOrderPage(int pageNo) {
        // The query carries the page number, a psize of 10 and a status of 5. The callback keeps
        // pageNo, so the results are merged as that page.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", pageNo + "");
        map.put("psize", "10");
        map.put("status", "5");
        HttpHelper.getInstance().request(mContext, 100, "http://service.example/capp/order/list",
                map, new UnusualOrderCallback(this, pageNo));

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Setting the next page to 1 and reading it back makes pull-down reload the first page.
        // UnusualOrderCallback then passes it to adapter.update as page 1.
        adapter.setNextPageToLoad(1);
        loadOrderPage(adapter.getNextPageToLoad());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Example: with 10 rows loaded and a server count of 25, the next page is requested; at 25
        // of 25 nothing is sent.
        if (adapter.getCount() < adapter.getServerCount()) {
            loadOrderPage(adapter.getNextPageToLoad());
        }
        // The pull-up spinner is stopped at once, whether or not a request went out; the callback
        // stops it again when a response finishes.
        getPullToRefreshListView().onRefreshComplete();
    }



}
