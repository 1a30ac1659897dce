/*
 * Lists express companies fetched from the unreg_list endpoint and returns the tapped one to the
 * calling activity. doService sends the request with a ChooseExpressCallback that is given this
 * fragment, and pulling down sends it again. Pulling up only ends the refresh, since no paging is
 * requested. Each row shows the company name and, when an image URL is set, its logo. A tap takes
 * the company from expressList by row position, puts it into the result intent under
 * ExpressCompany and finishes the host.
 */
package com.drasavia.courier.common.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.adapter.SimpleListAdapter;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastListFragment;
import com.drasavia.courier.basicModule.util.LoadingAnimUtil;
import com.drasavia.courier.common.entity.ExpressCompany;
import com.drasavia.mobile.common.utils.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ChooseExpressFragment extends FastListFragment<ExpressCompany> {

    /**
     * Created once per fragment instance even if initView runs again; its callback is given this
     * fragment.
     */
    LoadingAnimUtil loadingAnim = null;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        if (loadingAnim == null) {
            loadingAnim = new LoadingAnimUtil(mContext, rootView, new ChooseExpressLoadingCallback(this));
        }
    }

    @Override
    public int getLayoutResourceOnItem(int position) {
        // The same layout is used for every position.
        return R.layout.item_express;
    }

    @Override
    public void setView(SimpleListAdapter.ViewHolder holder) {
        ExpressCompany expressCompany = (ExpressCompany) holder.item;
        ImageView logoImg = (ImageView) holder.findView(R.id.iv_logo);
        TextView nameTx = (TextView) holder.findView(R.id.tv_name);
        // The logo load is skipped when the image URL is null or empty.
        if (!TextUtils.isEmpty(expressCompany.img)) {
            ImageLoader.loadImage(mContext, expressCompany.img, logoImg);
        }
        nameTx.setText(expressCompany.name);
    }

    List<ExpressCompany> expressList;

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpressCompany expressCompany = expressList.get(position);
        Intent intent = new Intent();
        intent.putExtra("ExpressCompany", expressCompany);
        // -1 is Activity.RESULT_OK, so the caller treats this as a successful pick.
        mContext.setResult(-1, intent);
        mContext.finish();
    }

    @Override
    public void doService() {
        String url = "http://api.example/capp/express/unreg_list";
        HashMap<String, String> map = new HashMap<String, String>();
        // The parameter map is empty, so the whole list is requested with no filters.
        HttpHelper.getInstance().request(mContext, 100, url, map, new ChooseExpressCallback(this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        doService();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // There are no further pages to load, so the pull-up refresh is closed at once.
        refreshView.onRefreshComplete();
    }

}
