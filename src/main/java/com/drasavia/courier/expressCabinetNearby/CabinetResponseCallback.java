/*
 * Handles the cabinet list reply for CabinetListFragment. It parses the JSON with Gson into
 * NearByCabinet and merges it into the fragment's list. A page-1 reply replaces the list and later
 * pages append to it. The pull mode then allows pulling up only while fewer than the server's
 * count are loaded. Server and network errors swap the loading view for a warning or a
 * network-error view.
 */
package com.drasavia.courier.expressCabinetNearby;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.expressCabinetNearby.entity.NearByCabinet;

class CabinetResponseCallback extends INetResponseCallback<NearByCabinet> {

    final CabinetListFragment fragment;

    CabinetResponseCallback(CabinetListFragment frag) {
        this.fragment = frag;
    }

    @Override
    public NearByCabinet parse(String json) {
        return parseResponse(json);
    }

    @Override
    public void onStart() {
        // The loading view is shown before the base class runs its own start handling.
        fragment.loadingAnim.showLoading();
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The refresh indicator is closed after every request whatever the outcome, but only when
        // the list view exists.
        if (fragment.getPullToRefreshListView() != null) {
            fragment.getPullToRefreshListView().onRefreshComplete();
        }


    }

    @Override
    public void onSuccess(NearByCabinet result) {
        if (fragment.page == 1) {
            // The list is cleared and the empty list pushed to the adapter first, so old rows
            // disappear even when page 1 comes back empty.
            fragment.cabinets.clear();
            fragment.updateData(fragment.cabinets);
        }
        // An empty page leaves the pull mode as it was; only the loading view is hidden.
        fragment.totalCount = result.count;
        if (result.list.size() > 0) {
            fragment.cabinets.addAll(result.list);
            fragment.updateData(fragment.cabinets);
            // With a count of 20, after 15 are loaded the mode is BOTH so pulling up fetches page
            // 2. Once 20 are loaded, only pull-down stays available.
            if (fragment.cabinets.size() >= fragment.totalCount) {
                if (fragment.getPullToRefreshListView() != null) {
                    fragment.getPullToRefreshListView().onRefreshComplete();
                }
                fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        // The loading view is hidden on every successful reply, empty ones included.
        fragment.loadingAnim.hideLoading();
    }


    /**
     * 解析快递柜数据
     * @param json json 数据
     * @return 快递柜列表结果
     */
    public NearByCabinet parseResponse(String json) {
        return getGson().fromJson(json, NearByCabinet.class);
    }

    @Override
    public void onServerError(ServerResponseException exception) {
        super.onServerError(exception);
        fragment.loadingAnim.showWarning(exception.getErrorMsg());
    }

    @Override
    public void onNetError(NetResponseException exception) {
        super.onNetError(exception);
        fragment.loadingAnim.showNetworkError(exception.getMsg());
    }

}
