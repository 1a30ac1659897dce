/*
 * Handles each reply to a cell-open check. Gson parses the JSON into ConfirmCellOpenResponse, and
 * handleResponse either queues message 256 on the fragment's handler for another check, or reports
 * a successful open and closes the cell-open dialog. Network and server errors close the dialog
 * without queuing anything, so polling stops there.
 */
package com.drasavia.courier.query;

import com.google.gson.Gson;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.query.entity.ConfirmCellOpenResponse;

class ConfirmCellOpenCallback extends INetResponseCallback {

	final QueryRecordDetailFragment fragment;

	ConfirmCellOpenCallback(QueryRecordDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object parse(String json) {
		return parseResponse(json);
	}

	@Override
	public void onSuccess(Object response) {
		handleResponse((ConfirmCellOpenResponse) response);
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

	public void handleResponse(ConfirmCellOpenResponse response) {
		// A null body, such as an empty reply that Gson reads as null, is treated like is_retrieve
		// being missing or false. The queued 256 message goes to RecordDetailPollHandler, which
		// counts the attempt and then checks again or gives up.
		if (response == null || response.is_retrieve == null
				|| !response.is_retrieve) {
			// not retrieved yet, check again in three seconds
			fragment.handler.sendEmptyMessageDelayed(
					256,
					fragment.delayMillis);
		} else {
			QueryRecordDetailFragment.dispatchOpenCellResult(fragment, true);
			fragment.cellOpenDialog.cancel();
		}
	}

	public ConfirmCellOpenResponse parseResponse(String json) {
		return new Gson().fromJson(json, ConfirmCellOpenResponse.class);
	}
}
