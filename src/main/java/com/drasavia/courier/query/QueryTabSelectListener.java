/*
 * Switches the query input by tab position: position 0 shows the express-code input, and every
 * other position shows the phone input.
 */
package com.drasavia.courier.query;

import com.drasavia.courier.common.view.TabSelectWidget;

class QueryTabSelectListener implements TabSelectWidget.OnTabSelectedListener {

	final DeliveryRecordQueryFragment fragment;

	QueryTabSelectListener(DeliveryRecordQueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(int position) {
		if (position == 0) {
			fragment.showExpressCodeInput();
		} else {
			fragment.showPhoneInput();
		}
	}
}
