/*
 * Lets the loading view's retry action request the cabinet info again on the express info collect
 * fragment, so a failed load can be repeated.
 */
package com.drasavia.courier.delivery;

import com.drasavia.courier.basicModule.util.LoadingAnimUtil;

class ExpressInfoRetryListener implements LoadingAnimUtil.RetryListener
{
    final   DeliveryExpressInfoCollectFragment    expressFragment;

	ExpressInfoRetryListener(DeliveryExpressInfoCollectFragment deliveryexpressinfocollectfragment)
	{
        super();
	    expressFragment = deliveryexpressinfocollectfragment;
	}

		public void onRetry()
		{
            expressFragment.requestCabinetInfo();
		}
}
