/*
 * Completes the change-password request by parsing the response into a UserInfo. On success it
 * shows a confirmation toast from the fragment's context and closes the password fragment. The
 * loading display belongs to LoadingResponseCallback, which is built from the given context.
 */
package com.drasavia.courier.personalCenter.ui;

import android.content.Context;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.common.entity.UserInfo;

class ModifyPasswordCallback extends LoadingResponseCallback {
		
	final ModifyPSWFragment fragment;

	ModifyPasswordCallback(ModifyPSWFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public Object parse(String response) {
		return parseUserInfo(response);
	}

	@Override
	public void onSuccess(Object result) {
		onPasswordUpdated((UserInfo)result);
	}
	
	public void onPasswordUpdated(UserInfo info) {
		Toast.makeText(fragment.mContext, fragment.getResources().
				getString(R.string.update_user_password_ok), Toast.LENGTH_SHORT).show();
		fragment.closeFragment();
	}

	public UserInfo parseUserInfo(String response) {
		return getGson().fromJson(response, UserInfo.class);
	}
}
