/*
 * Retry action for the loading view. It resets the delivery record fragment to page 1 and requests
 * the list again, so the retried rows replace any old ones.
 */
package com.drasavia.courier.deliveryRecord;

import com.drasavia.courier.basicModule.util.LoadingAnimUtil;

class RetryRefreshListener implements LoadingAnimUtil.RetryListener
{
    final DeliveryRecordFragment fragment;

    RetryRefreshListener(DeliveryRecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRetry()
    {
        fragment.page = 1;
        fragment.doService();
    }
}
