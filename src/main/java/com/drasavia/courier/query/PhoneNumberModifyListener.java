/*
 * Reloads the record detail after the modify-phone window reports a number. A phone that
 * StringUtil.isEmpty judges empty leaves the detail as it is.
 */
package com.drasavia.courier.query;

import com.drasavia.courier.query.view.ModifyPhoneNumberWindow;
import com.drasavia.mobile.common.utils.StringUtil;

class PhoneNumberModifyListener implements ModifyPhoneNumberWindow.PhoneModifyCallback {

	final QueryRecordDetailFragment fragment;

	PhoneNumberModifyListener(QueryRecordDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPhoneModified(String phone) {
		if (!StringUtil.isEmpty(phone)) {
			fragment.loadRecordDetail();
		}
	}
}
