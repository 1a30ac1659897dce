/*
 * Drives one page load of the delivery record list. onStart shows the loading view only while the
 * list is empty. handleHolder merges the parsed page into the fragment's adapter and picks the
 * empty message or a toast. onFinish ends the pull gesture and sets the pull mode from the row
 * counts. Errors show a warning only when nothing is listed yet, so rows already on screen stay
 * visible.
 */
package com.drasavia.courier.query;

import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.query.entity.DeliveryRecordHolder;

/**
 * Fills the delivery record list for one requested page; page 1 means a refresh, any other page
 * loads more, and decides which toast is shown.
 */
class DeliveryRecordListCallback extends INetResponseCallback {

	final DeliveryRecordListFragment fragment;
	final int page;

	DeliveryRecordListCallback(DeliveryRecordListFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public Object parse(String json) {
		return parseHolder(json);
	}

	@Override
	public void onSuccess(Object response) {
		handleHolder((DeliveryRecordHolder) response);
	}

	@Override
	public void onStart() {
		// With no adapter, or with rows already shown, no full-screen loading view appears and the
		// pull indicator alone shows progress.
		if (fragment.getAdapter() != null && fragment.getAdapter().getCount() <= 0) {
			fragment.loadingAnimUtil.showLoading();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.getPullToRefreshListView().onRefreshComplete();
		// Pulling from the end stays enabled while the adapter holds fewer rows than the server
		// reported. For example, 20 of 45 gives BOTH, and 45 of 45 gives PULL_FROM_START only.
		if (fragment.adapter.getCount() < fragment.adapter.getServerCount()) {
			fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onNetError(NetResponseException e) {
		super.onNetError(e);
		// The warning replaces the list only when it has no rows, so a failed refresh or load-more
		// leaves the current rows in place.
		if (fragment.adapter.getCount() <= 0) {
			fragment.loadingAnimUtil
					.showWarning(e == null ? "unknown net error" : e.getMsg());
		}
	}

	@Override
	public void onServerError(ServerResponseException e) {
		super.onServerError(e);
		if (fragment.adapter.getCount() <= 0) {
			fragment.loadingAnimUtil
					.showWarning(e == null ? "unknown server error" : e
							.getMsg());
		}
	}

	public void handleHolder(DeliveryRecordHolder holder) {
		// A null holder leaves the adapter untouched. With rows already present, it only produces
		// a toast for the failed refresh or the end of the list.
		if (holder == null) {
			if (fragment.adapter.getCount() <= 0) {
				fragment.loadingAnimUtil.showMessageRes(R.string.query_delivery_record_list_is_empty);
			} else {
				// page 1 is a refresh, anything else loads more
				if (page == 1) {
					Toast.makeText(fragment.mContext,
							R.string.query_can_not_refresh_delivery_record_list,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(fragment.mContext,
							R.string.query_has_no_more_delivery_record,
							Toast.LENGTH_SHORT).show();
				}
				fragment.loadingAnimUtil.hideLoading();
			}
		} else {
			// isEmpty is read before update, so the first load into an empty list shows no refresh
			// toast, and only later page-1 loads do.
			boolean isEmpty = fragment.adapter.getCount() <= 0;
			// The adapter gets the page number and the server's total count, and getServerCount in
			// onFinish relies on that total.
			fragment.adapter
					.update(holder.list, page, holder.count);
			// This check follows the update, so a server reply with an empty list still ends on
			// the empty-list message.
			if (fragment.adapter.getCount() <= 0) {
				fragment.loadingAnimUtil.showMessageRes(R.string.query_delivery_record_list_is_empty);
			} else {
				if (page == 1) {
					if (!isEmpty) {
						Toast.makeText(fragment.mContext,
								R.string.query_refresh_delivery_record_list_succ,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// A later page that adds no rows still reports that there is nothing more to
					// load.
					if (holder.list != null && holder.list.size() > 0) {
						Toast.makeText(fragment.mContext,
								R.string.query_has_load_more_delivery_record,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(fragment.mContext,
								R.string.query_has_no_more_delivery_record,
								Toast.LENGTH_SHORT).show();
					}
				}
				fragment.loadingAnimUtil.hideLoading();
			}
		}
	}

	public DeliveryRecordHolder parseHolder(String json) {
		return new Gson().fromJson(json, DeliveryRecordHolder.class);
	}
}
