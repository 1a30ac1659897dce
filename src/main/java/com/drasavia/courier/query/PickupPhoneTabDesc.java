/*
 * Supplies the label for one tab of TabSelectWidget by reading the query_pickup_phone string
 * resource from the context passed in at construction.
 */
package com.drasavia.courier.query;

import android.content.Context;

import com.drasavia.courier.R;
import com.drasavia.courier.common.view.TabSelectWidget;

class PickupPhoneTabDesc implements TabSelectWidget.TabItem {

	final DeliveryRecordQueryFragment fragment;
	final Context context;

	PickupPhoneTabDesc(DeliveryRecordQueryFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public String getTabDesc() {
		return context.getString(R.string.query_pickup_phone);
	}
}
