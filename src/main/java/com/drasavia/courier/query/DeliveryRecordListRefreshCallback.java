/*
 * Lets the list screen's loading view re-run its request when the user taps retry.
 */
package com.drasavia.courier.query;

import com.drasavia.courier.basicModule.util.LoadingAnimUtil;

/**
 * Forwards a retry from the loading view to the list fragment's doService, which starts the fetch
 * again.
 */
class DeliveryRecordListRefreshCallback implements LoadingAnimUtil.RetryListener {
    final DeliveryRecordListFragment fragment;

    DeliveryRecordListRefreshCallback(DeliveryRecordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        this.fragment.doService();
    }
}
