/*
 * Confirm-button handler for the logout dialog: it clears stored user info, starts the login
 * screen, then finishes the activity hosting the personal center.
 */
package com.drasavia.courier.personalCenter;

import android.content.Intent;

import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.ui.LoginActivity;
import com.drasavia.courier.common.util.UserUtils;

class LogoutButtonListener implements DialogUtil.OnButtonClickListener{
    final  PersonalCenterFragment fragment;
    LogoutButtonListener(PersonalCenterFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    @Override
    public void onClick() {
        UserUtils.clearUserInfo(fragment.mContext);
        fragment.startActivity(new Intent(fragment.mContext, LoginActivity.class));
        // Finishing the host after starting LoginActivity takes the personal center off the back
        // stack, so back does not return to it.
        fragment.getActivity().finish();
    }
}
