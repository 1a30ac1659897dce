/*
 * Routes the loading view's retry action back to CabinetListFragment.locate, so a retry starts
 * again from locating and then requests page one.
 */
package com.drasavia.courier.expressCabinetNearby;

import com.drasavia.courier.basicModule.util.LoadingAnimUtil;

class CabinetRetryListener implements LoadingAnimUtil.RetryListener {
    final CabinetListFragment fragment;

    CabinetRetryListener(CabinetListFragment frag) {
        this.fragment = frag;
    }
    @Override
    public void onRetry() {
        fragment.locate();
    }
}
