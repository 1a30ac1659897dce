/*
 * Shows a paged list of nearby parcel cabinets. It first locates the device, then sends the
 * coordinates, page number and page size to the cabinet list endpoint, and fills the list from the
 * reply. initData builds the list and the loading view and calls locate. CabinetLocationListener
 * stores the coordinates and calls requestCabinets, and CabinetResponseCallback merges each page
 * into cabinets and sets the pull mode. The page, list, count, coordinate and view fields are
 * package-visible so that those listener classes can read and write them directly.
 */
package com.drasavia.courier.expressCabinetNearby;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.adapter.SimpleListAdapter;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastListFragment;
import com.drasavia.courier.basicModule.util.LoadingAnimUtil;
import com.drasavia.courier.common.util.LocationHelper;
import com.drasavia.courier.expressCabinetNearby.entity.NearByCabinet;
import com.drasavia.courier.expressCabinetNearby.ui.CabinetDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CabinetListFragment extends FastListFragment<NearByCabinet.NearByCabinetInfo> {
    LoadingAnimUtil loadingAnim = null;
    /**
     * One-based page number. Location success and pull-down reset it to 1, and the response
     * callback treats page 1 as a fresh list rather than an extra page.
     */
    int page = 1;//页码
    private int pageSize = 15;//一页加载条数
    private LinearLayout locationLayout;//定位
    TextView locationDesc;
    List<NearByCabinet.NearByCabinetInfo> cabinets;//列表数据集
    /**
     * Set from the server's count on each successful reply and compared with cabinets.size() to
     * decide whether another page exists.
     */
    int totalCount;//总条数
    private LocationHelper locationHelper;
    //经纬度
    double latitude;
    double longitude;

    @Override
    public void initData() {
        //抬头定位
        locationDesc = (TextView) mContext.findViewById(R.id.tv_locationDes);
        // Must exist before locate runs, because the location callback leads to a response
        // handler that clears and fills this list.
        cabinets = new ArrayList<>();
        // The loading view is built only once, so a repeated initData reuses it and its retry
        // listener.
        if (loadingAnim == null) {
            //动画初始化
            loadingAnim = new LoadingAnimUtil(mContext, rootView, new CabinetRetryListener(this));
        }
        locate();
    }

    @Override
    public void initView() {
        super.initView();
        // The location row is part of the activity's layout, so it is found through mContext
        // rather than this fragment's view.
        locationLayout = (LinearLayout) mContext.findViewById(R.id.ll_location);
    }


    /**
     * The location row and the title are set again on every resume because the detail fragment
     * hides the row and changes the title.
     */
    @Override
    public void onResume() {
        super.onResume();
        //主标题
        getHeader().setTitle("附近快递柜");
        // 定位
        locationLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void doService() {

    }

    /**
     * 定位
     */
    public void locate() {
        locationHelper = LocationHelper.getInstance();
        locationHelper.requestLocation(new CabinetLocationListener(this));
    }

    /**
     * 请求快递柜
     */
    public void requestCabinets() {
        Map<String, String> param = new HashMap<>();
        // The coordinates go out as decimal strings. Before any location success they are still
        // 0.0.
        param.put("longitude", longitude + "");
        param.put("latitude", latitude + "");
        param.put("page", page + "");
        param.put("psize", pageSize + "");
        // The callback gets this fragment so that it can update page, cabinets and totalCount when
        // the reply arrives.
        HttpHelper.getInstance().request(mContext, 100, "http://cabinets.example/capp/cabinet/find", param, new CabinetResponseCallback(this));
    }

    @Override
    public int getLayoutResourceOnItem(int position) {
        return R.layout.nearbycabinet_item;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_nearbycabinet_list;
    }

    @Override
    public void setView(SimpleListAdapter.ViewHolder viewHolder) {
        NearByCabinet.NearByCabinetInfo nearByCabinetInfo = (NearByCabinet.NearByCabinetInfo) viewHolder.item;
        TextView tv_name = viewHolder.findTextView(R.id.tv_name);
        TextView tv_address = viewHolder.findTextView(R.id.tv_address);
        tv_name.setText(nearByCabinetInfo.name);
        tv_address.setText(nearByCabinetInfo.addr);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes cabinets, which is the same list handed to updateData by the
        // response callback.
        NearByCabinet.NearByCabinetInfo info = cabinets.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("nearByCabinetInfo", info);
        CabinetDetailFragment fragment = new CabinetDetailFragment();
        fragment.setArguments(bundle);
        showFragment(fragment, true);
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // The page is reset and the list emptied before the request, so the page-1 reply replaces
        // the list instead of adding to it.
        page = 1;
        if (cabinets != null) cabinets.clear();
        requestCabinets();
    }

    /**
     * 上拉加载
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // With totalCount 40 and pageSize 15, pages 1 and 2 give 30 < 40, so page 3 is requested.
        // Once 40 are loaded, the refresh indicator is only closed.
        if (cabinets.size() < totalCount) {
            page++;
            requestCabinets();
        } else {
            getPullToRefreshListView().onRefreshComplete();
        }
    }

}
