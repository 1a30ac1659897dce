package com.drasavia.courier.recharge;

import com.drasavia.courier.basicModule.util.LoadingAnimUtil;

/**
 * Retry from the error view loads the recharge amounts again.
 */
class RechargeRetryListener implements LoadingAnimUtil.RetryListener {

	final RechargeFragment fragment;

	RechargeRetryListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		// Runs the fragment's own load again, the same request as the first one.
		fragment.doService();
	}
}
