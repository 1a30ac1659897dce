/*
 * Builds a list fragment around a pull-to-refresh ListView. initView looks the widget up by the
 * subclass's id and creates an adapter whose item layout and binding are forwarded to abstract
 * methods. It then routes item clicks and both refresh gestures back into this fragment. Data
 * reaches the screen through updateData, which hands the list to the adapter. Nothing works before
 * initView has run, because until then listView and adapter are null.
 */
package com.drasavia.courier.basicModule.template;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drasavia.courier.basicModule.adapter.PullToRefreshListAdapter;
import com.drasavia.courier.basicModule.adapter.SimpleListAdapter;

import java.util.List;

/**
 * @Desc : 已经封装adapter和listView的Fragment
 */
public abstract class SimpleListFragment<T> extends FastHeaderFragment implements OnRefreshListener2<ListView> {
	protected PullToRefreshListView listView;
	public PullToRefreshListAdapter<T> adapter;

	@Override
	public void initView() {
		// The cast throws ClassCastException if getListViewId() names a view of another type.
		this.listView = (PullToRefreshListView) findViewById(getListViewId());

		// The anonymous adapter holds a reference to this fragment, so item layout and binding
		// always come from the subclass's setView and getLayoutResourceOnItem.
		adapter = new PullToRefreshListAdapter<T>(getActivity()) {

			@Override
			public void setView(ViewHolder viewHolder) {
				SimpleListFragment.this.setView(viewHolder);
			}

			@Override
			public int getLayoutResourceOnItem(int position) {
				return SimpleListFragment.this.getLayoutResourceOnItem(position);
			}
		};
		listView.getRefreshableView().setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position passed on is one less than the ListView's, e.g. row 1 arrives here
				// as 0, offsetting the row the pull-to-refresh list places above the data.
				SimpleListFragment.this.onItemClick(parent, view, position - 1, id);

			}
		});
		listView.setOnRefreshListener(this);

		// BOTH enables pull-down and pull-up, which call onPullDownToRefresh and onPullUpToRefresh
		// on this fragment.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		// Headers and footers are added after the adapter is set; each is skipped when its getter
		// returns null.
		addHeader();
		addFooter();
	}

	private void addHeader() {
		View headerView = getHeaderView();
		if (headerView != null) {
			listView.getRefreshableView().addHeaderView(headerView);
		}
	}

	private void addFooter() {
		View footerView = getFooterView();
		if (footerView != null) {
			listView.getRefreshableView().addFooterView(footerView);
		}
	}

	public PullToRefreshListAdapter<T> getAdapter() {
		return adapter;
	}

	public PullToRefreshListView getPullToRefreshListView() {
		return listView;
	}

	public ListView getListView() {
		// Returns the inner ListView the refresh widget wraps, or null before initView.
		return listView == null ? null : listView.getRefreshableView();
	}

	public void updateData(List<T> dataList) {
		// Calls made before initView are ignored, since the adapter does not exist yet.
		if (this.adapter != null) {
			adapter.update(dataList);
		}
	}



	/**
	 * 设置ListView的Item的UI
	 *
	 * @param viewHolder
	 */
	public abstract void setView(SimpleListAdapter<T>.ViewHolder viewHolder);

	/**
	 * 获取这个ListView的Id
	 */
	public abstract int getListViewId();

	/**
	 * 根据position判断当前的position的layout
	 */
	public abstract int getLayoutResourceOnItem(int position);

	protected abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

	/**
	 * 刷新方法有各种各样的需求，这里不强迫实现
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * 刷新方法有各种各样的需求，这里不强迫实现
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * 返回headerview
	 */
	public View getHeaderView() {
		return null;
	}

	/**
	 * 返回footerview
	 */
	public View getFooterView() {
		return null;
	}

}
