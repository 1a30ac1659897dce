/*
 * Matches only server error code 30002, the code OpenCellCallback treats as an insufficient
 * balance. handle returns true for it and false for every other code, and never reads the
 * fragment.
 */
package com.drasavia.courier.delivery;

import com.drasavia.courier.basicModule.net.ErrorHandler;
import com.drasavia.courier.basicModule.net.ServerResponseException;

class InsufficientFundsMatcher implements ErrorHandler
{
    final   DeliveryExpressInfoCollectFragment   expressFragment;

	InsufficientFundsMatcher(DeliveryExpressInfoCollectFragment deliveryexpressinfocollectfragment)
	{
        super();
	    expressFragment = deliveryexpressinfocollectfragment;
	}

	public boolean handle(ServerResponseException serverresponseexception)
	{
		return 30002 == serverresponseexception.getErrorCode();
	}
}
