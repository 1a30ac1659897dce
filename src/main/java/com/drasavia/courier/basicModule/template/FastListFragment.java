/*
 * Fixes the list fragment to the common_fragment_fast_list layout and its ptrlv_list id, and gives
 * the list a thin divider. Both refresh callbacks stay empty and no footer is added, so a subclass
 * only has to supply item layouts, item binding and click handling.
 */
package com.drasavia.courier.basicModule.template;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.util.DensityUtil;

/**
 * @Desc : 适用于简单的、无脑的分页列表（带下拉刷新上拉加载功能）
 */
public abstract class FastListFragment<T> extends SimpleListFragment<T> {

	@Override
	public void initView() {
		// super.initView() finds and wires the list first; without it getListView() below is still
		// null and no divider is set.
		super.initView();
		// 设置列表分割线
		ListView listView = getListView();
		if (listView != null) {
			listView.setDivider(mContext.getResources().getDrawable(R.color.sub_line_color));
			// The height is given as 0.5 dp and converted to pixels by DensityUtil.dpToPx.
			listView.setDividerHeight(DensityUtil.dpToPx(mContext, 0.5f));
		}
	}

	/**
	 * 这里不抽象，列表中不一定用到上拉加载或者下拉刷新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * 这里不抽象，列表中不一定用到上拉加载或者下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}


	@Override
	public int getListViewId() {
		// This view must be a PullToRefreshListView in the layout below, since SimpleListFragment
		// casts it to that type.
		return R.id.ptrlv_list;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.common_fragment_fast_list;
	}

	/**
	 * 返回Headerview
	 */
	@Override
	public View getHeaderView() {
		return super.getHeaderView();
	}

	/**
	 * 返回footerview
	 */
	@Override
	public View getFooterView() {
		// Returning null makes addFooter skip the footer.
		return null;
	}
}
