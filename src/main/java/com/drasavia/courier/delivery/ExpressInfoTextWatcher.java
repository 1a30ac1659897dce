/*
 * Shows the fragment's clear-phone button only while the watched field holds text, checked after
 * each change. The before and on change hooks do nothing.
 */
package com.drasavia.courier.delivery;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.drasavia.mobile.common.utils.StringUtil;

class ExpressInfoTextWatcher implements TextWatcher
{
    final   DeliveryExpressInfoCollectFragment    expressFragment;

	ExpressInfoTextWatcher(DeliveryExpressInfoCollectFragment deliveryexpressinfocollectfragment)
	{
        super();
	    expressFragment = deliveryexpressinfocollectfragment;
	}

	public void afterTextChanged(Editable editable)
	{
        // A null Editable, or any text that StringUtil.isEmpty treats as empty, hides the button.
        if(null != editable && !StringUtil.isEmpty(editable.toString()))
            expressFragment.clearPhoneButton.setVisibility(View.VISIBLE);
        else
            expressFragment.clearPhoneButton.setVisibility(View.GONE);
	}

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
