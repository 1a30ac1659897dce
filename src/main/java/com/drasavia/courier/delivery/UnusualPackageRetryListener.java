/*
 * Lets the loading view's retry action rerun the list fragment's doService, which reloads page 1
 * of the order list.
 */
package com.drasavia.courier.delivery;

import com.drasavia.courier.basicModule.util.LoadingAnimUtil;

class UnusualPackageRetryListener implements LoadingAnimUtil.RetryListener{
    final DeliveryUnusualPackageFragment fragment;
    UnusualPackageRetryListener(DeliveryUnusualPackageFragment deliveryunusualpackagefragment) {
        super();
        this.fragment = deliveryunusualpackagefragment;
    }
    public void onRetry() {
        fragment.doService();
    }
}
