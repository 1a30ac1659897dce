/*
 * Retry hook for the message center's loading view, which rewinds paging to the first page and
 * asks the fragment to fetch again.
 */
package com.drasavia.courier.personalCenter.ui;

import com.drasavia.courier.basicModule.util.LoadingAnimUtil;

class MessageCenterReloadListener implements LoadingAnimUtil.RetryListener {
	
	final MessageCenterFragment fragment;

	MessageCenterReloadListener(MessageCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.pageIndex = 1;
		fragment.doService();
	}
}
