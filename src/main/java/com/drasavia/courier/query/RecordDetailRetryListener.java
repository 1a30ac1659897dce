/*
 * Connects the loading view's retry action to the fragment, so a retry runs doService again.
 */
package com.drasavia.courier.query;

import com.drasavia.courier.basicModule.util.LoadingAnimUtil;

class RecordDetailRetryListener implements LoadingAnimUtil.RetryListener {

	final QueryRecordDetailFragment fragment;

	RecordDetailRetryListener(QueryRecordDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.doService();
	}
}
