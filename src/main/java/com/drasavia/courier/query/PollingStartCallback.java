/*
 * Starts cell-state polling. When the request begins the cell-open dialog is shown, and a network
 * or server error cancels it. Success queues the first message 256 on the fragment's handler,
 * which RecordDetailPollHandler turns into repeated checks.
 */
package com.drasavia.courier.query;

import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;

class PollingStartCallback extends INetResponseCallback<Object> {

	final QueryRecordDetailFragment fragment;

	PollingStartCallback(QueryRecordDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.cellOpenDialog.show();
	}

	@Override
	public void onNetError(NetResponseException e) {
		super.onNetError(e);
		fragment.cellOpenDialog.cancel();
	}

	@Override
	public void onServerError(ServerResponseException e) {
		super.onServerError(e);
		fragment.cellOpenDialog.cancel();
	}

	@Override
	public Object parse(String json) {
		return null;
	}

	@Override
	public void onSuccess(Object response) {
		// start polling the cell state every three seconds
		fragment.handler.removeMessages(256);
		fragment.handler.sendEmptyMessageDelayed(
				256,
				fragment.delayMillis);
	}
}
