/*
 * Shows the clear-phone icon whenever the search field has text. It hides the icon as GONE, taking
 * no layout space, when the text is null or empty. Only afterTextChanged acts; the other two
 * callbacks do nothing.
 */
package com.drasavia.courier.query;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.drasavia.mobile.common.utils.StringUtil;

class SearchTextWatcher implements TextWatcher {

	final DeliveryRecordQueryFragment fragment;

	SearchTextWatcher(DeliveryRecordQueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s == null || StringUtil.isEmpty(s.toString())) {
			fragment.clearPhoneIcon.setVisibility(View.GONE);
		} else {
			fragment.clearPhoneIcon.setVisibility(View.VISIBLE);
		}
	}
}
