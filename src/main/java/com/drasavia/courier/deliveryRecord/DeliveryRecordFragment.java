/*
 * Pages through the courier's delivery records in a pull-to-refresh list. doService builds each
 * request from the current page and from the sort, filter and cabinet choices held in static
 * fields on DeliveryRecordActivity. It hands the reply to OrderListCallback, which fills orderList
 * and totalCount. Pull-down, a retry from the loading view and a selection change on the activity
 * each reset page to 1 before calling doService, while pull-up advances page only while fewer
 * records are loaded than totalCount. Tapping a row opens its detail fragment and hides the
 * header's right panel and the selection bar, and onResume shows them again.
 */
package com.drasavia.courier.deliveryRecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.adapter.SimpleListAdapter;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastListFragment;
import com.drasavia.courier.basicModule.util.LoadingAnimUtil;
import com.drasavia.courier.common.format.DashFormatWatcher;
import com.drasavia.courier.deliveryRecord.entity.Order;
import com.drasavia.courier.home.DeliveryRecordActivity;
import com.drasavia.courier.query.QueryRecordDetailFragment;
import com.drasavia.mobile.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryRecordFragment extends FastListFragment<Order.OrderInfo>
{
    private RecordListener recordListener = null;
    LoadingAnimUtil loadingAnimUtil = null;
    /**
     * Rows loaded so far across pages. OrderListCallback clears it on page 1 and appends later
     * pages, and onItemClick indexes into it.
     */
    List<Order.OrderInfo> orderList;
    /**
     * totalCount is the record count from the last reply. page is the 1-based page to request
     * next, and the callbacks read and reset it.
     */
    int totalCount, page = 1;
    private int pageSize = 15;
    /**
     * Found in the host activity's layout rather than this fragment's, so this fragment only
     * toggles its visibility.
     */
    private RadioGroup selectBar;


    interface RecordListener
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restores the header panel and selection bar, which onItemClick hides when a detail
        // fragment is shown on top.
        getHeader().setTitle(R.string.delivery_record);
        getHeader().getRightPanel().setVisibility(View.VISIBLE);
        selectBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData()
    {
        // Created before any request goes out, because OrderListCallback clears and appends to it.
        orderList = new ArrayList<Order.OrderInfo>();
        if (null == loadingAnimUtil)
        {
            // Built only once. Its retry action reloads from page 1.
            loadingAnimUtil = new LoadingAnimUtil(mContext, rootView, new RetryRefreshListener(this));
        }
        ((DeliveryRecordActivity) mContext).setSelectionListener(new ReloadRecordListener(this));
    }

    @Override
    public void initView()
    {
        super.initView();
        selectBar = (RadioGroup) getActivity().findViewById(R.id.rdg_selectBar);
    }

    @Override
    public void doService()
    {
        Map<String, String> postContent = new HashMap<String, String>();

        // sortType 0 and 1 both send ORDER_DESC, and any other value sends ORDER_ASC.
        if (DeliveryRecordActivity.sortType == 0 || DeliveryRecordActivity.sortType == 1)
        {
            postContent.put("orderby", DeliveryRecordActivity.ORDER_DESC);
        }
        else
        {
            postContent.put("orderby", DeliveryRecordActivity.ORDER_ASC);
        }

        // A zero or negative filterType leaves status out of the request.
        if (DeliveryRecordActivity.filterType > 0)
        {
            postContent.put("status", "" + DeliveryRecordActivity.filterType);
        }

        // A cabinet id of "0" is treated like an empty one, and no cabid is sent.
        if (!StringUtil.isEmpty(DeliveryRecordActivity.selectedCabinetId) && !DeliveryRecordActivity.selectedCabinetId.equals("0"))
        {
            postContent.put("cabid", DeliveryRecordActivity.selectedCabinetId);
        }

        postContent.put("page", "" + page);
        postContent.put("psize", "" + pageSize);
        // Request code 100. OrderListCallback parses the reply and updates this fragment's list
        // and paging state.
        HttpHelper.getInstance().request(mContext, 100, "http://api.example/capp/order/list", postContent, new OrderListCallback(this));
    }

    @Override
    public int getLayoutResourceOnItem(int position)
    {
        // Every row uses record_item, so setView finds the same views for any position.
        return R.layout.record_item;
    }

    @Override
    public void setView(SimpleListAdapter.ViewHolder holder)
    {
        Order.OrderInfo orderInfo = (Order.OrderInfo) holder.item;
        TextView tvExpName = holder.findTextView(R.id.tv_expressName);
        TextView tvPhone = holder.findTextView(R.id.tv_phone);
        TextView tvPickUpTime = holder.findTextView(R.id.tv_deliveryTime);
        TextView tvConsigneePhone = holder.findTextView(R.id.tv_consignee_phone);
        TextView tvStatus = holder.findTextView(R.id.tv_status);

        // One watcher a row view: a recycled row keeps the one it got first, tagged on the view.
        if (tvConsigneePhone.getTag() == null) {
            DashFormatWatcher watcher = new DashFormatWatcher(tvConsigneePhone);
            tvConsigneePhone.setTag(watcher);
            tvConsigneePhone.addTextChangedListener(watcher);
        }

        // status codes from the server pick the text color
        switch (orderInfo.status)
        {
            case 10101:
                tvStatus.setText(orderInfo.status_desc);
                tvStatus.setTextColor(getResources().getColor(R.color.orange_line));
                break;
            case 10102:
                tvStatus.setText(orderInfo.status_desc);
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                break;

            case 10104:
                tvStatus.setText(orderInfo.status_desc);
                tvStatus.setTextColor(getResources().getColor(R.color.bule));
                break;

            case 10130:
                tvStatus.setText(orderInfo.status_desc);
                tvStatus.setTextColor(getResources().getColor(R.color.red));
                break;
            // Any status not listed above shows its description in the default black.
            default:
                tvStatus.setText(orderInfo.status_desc);
                tvStatus.setTextColor(getResources().getColor(R.color.txt_color_black));
                break;
        }

        // A null or empty express name shows the fixed fallback text instead.
        if (TextUtils.isEmpty(orderInfo.express_info.name))
        {
            tvExpName.setText("未知");
        }
        else
        {
            tvExpName.setText(orderInfo.express_info.name);
        }
        tvPhone.setText(orderInfo.exp_code);
        tvPickUpTime.setText(orderInfo.in_time);
        tvConsigneePhone.setText(orderInfo.consignee_phone);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        Order.OrderInfo orderInfo = orderList.get(position);

        Bundle args = new Bundle();
        // The detail fragment receives the record id as a string under record_id.
        args.putString("record_id", "" + orderInfo.id);

        QueryRecordDetailFragment fragment = new QueryRecordDetailFragment();
        fragment.setArguments(args);
        showFragment(fragment, true);
        // Hidden here and shown again by onResume when this fragment returns.
        selectBar.setVisibility(View.GONE);
        getHeader().getRightPanel().setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        super.onPullDownToRefresh(refreshView);
        // Reset before the request so that OrderListCallback clears orderList and shows the
        // loading view.
        page = 1;
        doService();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        super.onPullUpToRefresh(refreshView);
        // Example: with 30 of 45 records loaded, page goes from 2 to 3 and one more page is
        // requested. At 45 of 45 the refresh just ends.
        if (orderList.size() < totalCount)
        {
            page++;
            doService();
        }
        else
        {
            // Nothing more to load, so the pull-up indicator is stopped without a request.
            getPullToRefreshListView().onRefreshComplete();
        }
    }

}
