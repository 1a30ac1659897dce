package com.drasavia.courier.delivery;

import android.view.View;

import com.drasavia.courier.basicModule.util.DialogUtil;

class DeliveryUnusualPackageFragment$3 implements View.OnClickListener
{
    final   DeliveryUnusualPackageFragment    fragment;

	DeliveryUnusualPackageFragment$3(DeliveryUnusualPackageFragment deliveryunusualpackagefragment)
	{
        super();
	    this.fragment = deliveryunusualpackagefragment;
	}
	
	public void onClick(View view)
	{
        // The call dialog is built with no extra callbacks and shown at once.
        DialogUtil.showCallDialog(fragment.mContext, "4000000000", null, null).show();
    }
}
