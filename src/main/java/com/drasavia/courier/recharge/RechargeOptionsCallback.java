/*
 * Drives one load of the recharge options. onStart shows the spinner. A parsed
 * RechargeOptionListResponse replaces the adapter's amounts, and the balance is shown only when
 * both the account and its balance are present. Server and network failures each run the base
 * handling first, then replace the spinner with a warning or error view that carries the
 * exception's message.
 */
package com.drasavia.courier.recharge;


import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.common.util.MoneyUtil;
import com.drasavia.courier.recharge.entity.RechargeOptionListResponse;

/**
 * Loads the recharge amounts into the fragment's grid and shows the account's balance; the
 * loading, warning and network-error states go through the fragment's loadingAnim.
 */
class RechargeOptionsCallback extends INetResponseCallback<RechargeOptionListResponse> {

	final RechargeFragment fragment;

	RechargeOptionsCallback(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The spinner appears before the request goes out, and it stays until one of the three
		// outcomes below replaces it.
		fragment.loadingAnim.showLoading();
	}

	@Override
	public RechargeOptionListResponse parse(String json) {
		return getGson().fromJson(json, RechargeOptionListResponse.class);
	}

	@Override
	public void onSuccess(RechargeOptionListResponse response) {
		fragment.loadingAnim.hideLoading();
		fragment.adapter.update(response.recharge_conf);
		// The balance is optional in the answer. Without it, showBalance is not called, so
		// whatever balance the fragment already shows stays as it was.
		if (response.account != null && response.account.balance != null) {
			fragment.showBalance(MoneyUtil.formatCentsAsYuan(response.account.balance));
		}
	}

	@Override
	public void onServerError(ServerResponseException e) {
		super.onServerError(e);
		fragment.loadingAnim.showWarning(e.getMsg());
	}

	@Override
	public void onNetError(NetResponseException e) {
		super.onNetError(e);
		fragment.loadingAnim.showNetworkError(e.getMsg());
	}
}
