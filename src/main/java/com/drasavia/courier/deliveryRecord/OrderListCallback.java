/*
 * Network callback for the delivery record list. It parses the reply into an Order with Gson and
 * writes the rows, total count and list mode back into the owning DeliveryRecordFragment. The
 * fragment's page field decides whether the new rows replace or extend orderList, and whether the
 * loading view appears at start. Server and network errors show their message in the fragment's
 * loading view.
 */
package com.drasavia.courier.deliveryRecord;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.deliveryRecord.entity.Order;

class OrderListCallback extends INetResponseCallback
{
    final DeliveryRecordFragment fragment;

    OrderListCallback(DeliveryRecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public Object parse(String jsonData)
    {
        return parseOrder(jsonData);
    }

    @Override
    public void onSuccess(Object data)
    {
        handleOrderList((Order) data);
    }

    @Override
    public void onStart()
    {
        // Only the first page shows the full loading view; later pages rely on the pull-up
        // indicator.
        if (fragment.page == 1)
        {
            fragment.loadingAnimUtil.showLoading();
        }
        super.onStart();
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        // Ends the refresh indicator whatever the outcome, unless the fragment returns no list
        // view.
        if (fragment.getPullToRefreshListView() != null)
        {
            fragment.getPullToRefreshListView().onRefreshComplete();
        }
    }

    public void handleOrderList(Order order)
    {
        // A null Order leaves the list and loading view as they were.
        if (order != null)
        {

            if (fragment.page == 1)
            {
                fragment.orderList.clear();
            }
            fragment.orderList.addAll(order.list);
            fragment.totalCount = order.count;
            fragment.updateData(fragment.orderList);
            // Example: a count of 45 with 45 rows loaded switches to pull-down only, so no further
            // pages can be pulled. With 30 rows loaded, both directions stay enabled.
            if (fragment.orderList.size() >= fragment.totalCount)
            {
                fragment.getPullToRefreshListView().onRefreshComplete();
                fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            else
            {
                fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
            }

            // An empty result shows the empty-list warning in place of the list.
            if (fragment.orderList.size() > 0)
            {
                fragment.loadingAnimUtil.hideLoading();
            }
            else
            {
                fragment.loadingAnimUtil.showWarning(fragment.getResources().getString(R.string.query_delivery_record_list_is_empty));
            }
        }
    }

    public Order parseOrder(String jstring)
    {
        return getGson().fromJson(jstring, Order.class);
    }

    @Override
    public void onServerError(ServerResponseException e)
    {
        super.onServerError(e);
        fragment.loadingAnimUtil.showWarning(e.getErrorMsg());
    }

    @Override
    public void onNetError(NetResponseException exception)
    {
        super.onNetError(exception);
        fragment.loadingAnimUtil.showNetworkError(exception.getMsg());
    }
}
