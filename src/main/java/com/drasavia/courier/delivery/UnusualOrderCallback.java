/*
 * Receives one page of orders for the list fragment and merges it into the fragment's adapter,
 * keeping the page number it was created with. onStart shows full-screen loading only while the
 * list is empty. handleOrderList updates the adapter and then shows an empty message, shows a
 * toast or hides loading. onFinish sets the pull directions by comparing loaded rows with the
 * server count, and errors go to the fragment's loadingAnimUtil.
 */
package com.drasavia.courier.delivery;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.deliveryRecord.entity.Order;

class UnusualOrderCallback extends INetResponseCallback{
    final DeliveryUnusualPackageFragment fragment;
    final int pageIndex;
    UnusualOrderCallback(DeliveryUnusualPackageFragment deliveryUnusualPackageFragment, int page) {
        super();
        this.fragment = deliveryUnusualPackageFragment;
        this.pageIndex = page;
    }

    @Override
    public Object parse(String responseData) {
        return parseOrder(responseData);
    }

    @Override
    public void onSuccess(Object data) {
        handleOrderList((Order) data);
    }

    @Override
    public void onStart() {
        // When rows are already on screen, a refresh or a next page keeps them visible instead of
        // covering them with the loading view.
        if(fragment.adapter == null || fragment.adapter.getCount() <= 0){
            fragment.loadingAnimUtil.showLoading();
        }
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Example: 20 of 20 rows allows only pull-down, while 20 of 35 allows both, so pull-up can
        // fetch more. adapter must be non-null here.
        if (fragment.adapter.getCount() >= fragment.adapter.getServerCount()) {
            fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        }
        if(fragment.getPullToRefreshListView() != null){
            fragment.getPullToRefreshListView().onRefreshComplete();
        }
    }

    public void handleOrderList(Order data) {
        // An empty page keeps the existing rows. With none loaded, the empty message goes on the
        // loading view; otherwise only a toast appears.
        if (null == data || null == data.list || data.list.size() <= 0) {
            if (null == fragment.adapter || fragment.adapter.getCount() <= 0) {
                fragment.loadingAnimUtil.showMessageRes(R.string.delivey_unusual_order_list_is_empty);
            } else {
                Toast.makeText(fragment.mContext, R.string.delivey_unusual_order_list_is_empty, Toast.LENGTH_SHORT).show();
            }
        } else {
            // hasDataBefore is read before update changes the count. Page 1 shows a toast only
            // when the list was empty before, and any later page always shows one.
            boolean hasDataBefore = fragment.adapter.getCount() > 0;
            fragment.adapter.update(data.list, pageIndex, data.count);
            if (1 == pageIndex) {
                if (!hasDataBefore) {
                    Toast.makeText(fragment.mContext, R.string.delivery_unusual_order_list_has_been_updated, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.mContext, R.string.delivery_more_unusual_order_list_has_been_loaded, Toast.LENGTH_SHORT).show();
            }
            // If the adapter holds no rows after update, a warning is shown instead of hiding
            // loading.
            if (fragment.adapter.getCount() > 0){
                fragment.loadingAnimUtil.hideLoading();
            }else{
                fragment.loadingAnimUtil.showWarning(fragment.getResources().getString(R.string.query_delivery_record_list_is_empty));
            }
        }

    }
    public Order parseOrder(String data) {
        return getGson().fromJson(data, Order.class);
    }

    @Override
    public void onServerError(ServerResponseException exception) {
        super.onServerError(exception);
        fragment.loadingAnimUtil.showWarning(exception.getErrorMsg());
    }

    @Override
    public void onNetError(NetResponseException exception) {
        super.onNetError(exception);
        fragment.loadingAnimUtil.showNetworkError(exception.getMsg());
    }
}
