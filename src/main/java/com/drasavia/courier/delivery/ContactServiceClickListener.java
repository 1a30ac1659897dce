/*
 * On click, builds a call dialog through DialogUtil.showCallDialog with a fixed number string and
 * two null arguments, then shows the dialog it returns.
 */
package com.drasavia.courier.delivery;

import android.view.View;

import com.drasavia.courier.basicModule.util.DialogUtil;

class ContactServiceClickListener implements View.OnClickListener
{
    final   DeliveryUnusualPackageFragment    fragment;

	ContactServiceClickListener(DeliveryUnusualPackageFragment deliveryunusualpackagefragment)
	{
        super();
	    this.fragment = deliveryunusualpackagefragment;
	}
	
	public void onClick(View view)
	{
        DialogUtil.showCallDialog(fragment.mContext, "4000000000", null, null).show();
    }
}
