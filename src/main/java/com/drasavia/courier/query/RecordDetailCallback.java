/*
 * Loads the delivery record detail for the detail fragment. The loading view appears at start,
 * Gson parses the reply into DeliveryRecordDetail, and handleDetail stores it before binding the
 * views. Server errors show a warning and network errors show a network-error view, each falling
 * back to a string resource when the exception is null.
 */
package com.drasavia.courier.query;

import com.google.gson.Gson;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.query.entity.DeliveryRecordDetail;

class RecordDetailCallback extends INetResponseCallback {

	final QueryRecordDetailFragment fragment;

	RecordDetailCallback(QueryRecordDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object parse(String json) {
		return parseDetail(json);
	}

	@Override
	public void onSuccess(Object response) {
		handleDetail((DeliveryRecordDetail)response);
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.loadingAnimUtil.showLoading();
	}

	@Override
	public void onServerError(ServerResponseException e) {
		super.onServerError(e);
		fragment.loadingAnimUtil.showWarning(e == null ? fragment.mContext
				.getString(R.string.unkonw_error) : e.getMsg());
	}

	@Override
	public void onNetError(NetResponseException e) {
		super.onNetError(e);
		fragment.loadingAnimUtil.showNetworkError(e == null ? fragment.mContext
				.getString(R.string.unkonw_net_error) : e.getMsg());
	}

	public void handleDetail(DeliveryRecordDetail detail) {
		// A null detail, such as one parsed from an empty body, keeps the previous recordDetail
		// and shows the failure message instead of binding.
		if (detail == null) {
			fragment.loadingAnimUtil
					.showMessageRes(R.string.query_get_record_detail_info_failed);
		} else {
			// recordDetail must be set before bindRecordDetail runs. InsufficientFundsErrorHandler
			// also reads its balance and settle_amount.
			fragment.recordDetail = detail;
			fragment.loadingAnimUtil.hideLoading();
			fragment.bindRecordDetail();
		}
	}

	public DeliveryRecordDetail parseDetail(String json) {
		return new Gson().fromJson(json, DeliveryRecordDetail.class);
	}
}
