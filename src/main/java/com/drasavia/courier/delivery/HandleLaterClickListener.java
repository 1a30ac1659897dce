/*
 * On click, closes the fragment's top fragment and then opens a new
 * DeliveryCabinetNumberScanFragment through showFragment. The close is issued before the scan page
 * is shown.
 */
package com.drasavia.courier.delivery;

import android.view.View;

class HandleLaterClickListener implements View.OnClickListener
{
    final   DeliveryUnusualPackageFragment    fragment;

	HandleLaterClickListener(DeliveryUnusualPackageFragment deliveryunusualpackagefragment)
	{
        super();
	    this.fragment = deliveryunusualpackagefragment;
	}
	
	public void onClick(View view)
	{
        fragment.closeTopFragment();
        DeliveryCabinetNumberScanFragment deliverycabinetnumberscanfragment = new DeliveryCabinetNumberScanFragment();
        fragment.showFragment(deliverycabinetnumberscanfragment, true);
	}
}
