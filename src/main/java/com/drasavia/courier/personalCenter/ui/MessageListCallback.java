/*
 * Handles the message center list request by parsing the response with Gson into a Message that
 * carries one page of items plus a total count. The items are merged into the fragment's shared
 * list, and the result sets both the loading view and the pull-to-refresh mode. onStart shows the
 * loading animation. onFinish ends the refresh gesture and clears isLoading so another page may be
 * requested.
 */
package com.drasavia.courier.personalCenter.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.personalCenter.entity.Message;

class MessageListCallback extends INetResponseCallback {
	
	final MessageCenterFragment fragment;
	
	MessageListCallback(MessageCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object parse(String response) {
		return parseMessage(response);
	}

	@Override
	public void onSuccess(Object result) {
		onMessageListLoaded((Message)result);
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.loadingAnimUtil.showLoading();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (fragment.getPullToRefreshListView() != null) {
			fragment.getPullToRefreshListView().onRefreshComplete();
		}
		fragment.isLoading = false;
	}
	
	public void onMessageListLoaded(Message message) {
		// Page 1 means a fresh load or a retry, so earlier rows are dropped and this page replaces
		// the list instead of being appended to it.
		if (fragment.pageIndex == 1) {
			fragment.messages.clear();
		}

		fragment.messages.addAll(message.list);
		fragment.totalCount = message.count;

		if (fragment.messages.size() > 0) {
			fragment.updateData(fragment.messages);
			fragment.loadingAnimUtil.hideLoading();
		} else {
			fragment.loadingAnimUtil.showWarning("您还没有消息");
		}

		// 全部加载完毕时，只保留下拉刷新
		if (fragment.messages.size() >= fragment.totalCount) {
			if (fragment.getPullToRefreshListView() != null) {
				fragment.getPullToRefreshListView().onRefreshComplete();
			}
			fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
	
	public Message parseMessage(String response) {
		return getGson().fromJson(response, Message.class);
	}
	
	@Override
	public void onServerError(ServerResponseException exception) {
		super.onServerError(exception);
		fragment.loadingAnimUtil.showWarning(exception.getErrorMsg());
	}

	@Override
	public void onNetError(NetResponseException error) {
		super.onNetError(error);
		fragment.loadingAnimUtil.showNetworkError(error.getMsg());
	}
}
