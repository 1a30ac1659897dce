/*
 * Pages the user's notice list from the server into a pull-to-refresh list, marks unread items
 * with a red dot, and opens a notice in WebViewFragment when it is tapped. pageIndex is read by
 * the request, and MessageListCallback fills messages and totalCount from the reply. Pull-down
 * resets to page 1, and pull-up advances only while fewer items are held than the server total.
 * Each page holds 15 items.
 */
package com.drasavia.courier.personalCenter.ui;

import android.os.Bundle;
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
import com.drasavia.courier.common.util.UserUtils;
import com.drasavia.courier.personalCenter.entity.Message.MsgInfo;
import com.drasavia.mobile.common.utils.ClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心消息中心
 *
 */
public class MessageCenterFragment extends FastListFragment<MsgInfo> {
    /**
     * 1-based page number sent as the page parameter.
     */
    int pageIndex = 1;
    private int pageSize = 15;
    LoadingAnimUtil loadingAnimUtil = null;
    List<MsgInfo> messages = null;
    boolean isLoading=false;
    /**
     * Server-reported total; pull-up compares messages.size() against it.
     */
    int totalCount;
    @Override
    public int getLayoutResourceOnItem(int position) {
        return R.layout.fragment_person_msg_item;
    }

    @Override
    public void setView(SimpleListAdapter.ViewHolder viewHolder) {
        MsgInfo msg = (MsgInfo)viewHolder.item;
        TextView tv_title = viewHolder.findTextView(R.id.tv_title);
        TextView tv_time = viewHolder.findTextView(R.id.tv_time);
        ImageView iv_redDot = viewHolder.findImageView(R.id.iv_redDot);
        // An isread of 1 hides the dot and any other value, including 0, shows it. Both branches
        // set visibility so a reused row never keeps a stale dot.
        if(msg.isread == 1){
            iv_redDot.setVisibility(View.INVISIBLE);
        }else{
            iv_redDot.setVisibility(View.VISIBLE);
        }
        tv_title.setText(msg.title);
        tv_time.setText(msg.create_time);
    }

    @Override
    public void onResume() {
        super.onResume();
        getHeader().setTitle("消息中心");
    }

    /**
     * 点击列表中的item
     */
    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View view_redDot= view.findViewById(R.id.iv_redDot);
        // Only the tapped row view loses its dot; msg.isread itself is not changed here.
        view_redDot.setVisibility(View.INVISIBLE);
        MsgInfo msg = messages.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://api.courier.example/web/notice/detail?uid=" + UserUtils.getUserId() + "&notice_id=" + msg.id);
        bundle.putString("title", "消息详情");
        WebViewFragment     fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        showFragment(fragment,true);
    }

    @Override
    public void initData() {
        messages = new ArrayList<MsgInfo>();
        // This guard keeps a single loading helper even if initData runs again.
        if(null==loadingAnimUtil) {
            loadingAnimUtil = new LoadingAnimUtil(mContext,rootView, new MessageCenterReloadListener(this));
        }
    }

    @Override
    public void doService() {
        isLoading=true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkg_name", ClientUtil.getPackageName(mContext));
        params.put("TYPE", "0");
        params.put("page", "" + pageIndex);
        params.put("psize", "" + pageSize);
        HttpHelper.getInstance().request(mContext, 100, "http://api.courier.example/capp/notice_list", params, new MessageListCallback(this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        pageIndex = 1;
        doService();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // With totalCount 40 and 30 messages held, pageIndex goes from 2 to 3 and fetches the last
        // 10; with 40 held, it only ends the refresh animation.
        if (messages.size() < totalCount) {
            pageIndex += 1;
            doService();
        } else {
            getPullToRefreshListView().onRefreshComplete();
        }
    }
}
