package com.drasavia.courier.recharge;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.drasavia.courier.R;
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
		if (response.account != null && response.account.balance != null) {
			// Coloured as RechargeFragment colours the stored balance: all but the last character.
			String balanceText = fragment.mContext.getString(R.string.money_holder,
					MoneyUtil.formatCentsAsYuan(response.account.balance));
			SpannableString balanceSpannable = new SpannableString(balanceText);
			balanceSpannable.setSpan(new ForegroundColorSpan(fragment.mContext.getResources().getColor(R.color.txt_color_red)),
					0, balanceText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			fragment.balanceView.setText(balanceSpannable);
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
