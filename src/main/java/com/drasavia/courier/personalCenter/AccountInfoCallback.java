/*
 * Network callback that turns the account JSON into an Account, using the base class's Gson, and
 * writes it into the personal center fragment. It sets the courier status, the
 * complete-information row's visibility, the balance color and text, and the phone number, and it
 * updates the locally stored account. onSuccess casts its result to Account, which matches what
 * parse returns. It writes straight into the fragment's package-visible view fields, so those must
 * already be bound by the fragment's initView.
 */
package com.drasavia.courier.personalCenter;

import android.content.Context;
import android.view.View;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.common.ui.LoginActivity;
import com.drasavia.courier.common.util.MoneyUtil;
import com.drasavia.courier.common.util.UserUtils;
import com.drasavia.courier.personalCenter.entity.Account;

class AccountInfoCallback extends LoadingResponseCallback {
    final  PersonalCenterFragment fragment;

    AccountInfoCallback(PersonalCenterFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public Object parse(String jsonString) {
        return parseAccount(jsonString);
    }

    @Override
    public void onSuccess(Object result) {
        handleAccount((Account) result);
    }

    public void handleAccount(Account account) {
        if (account != null) {

            // Storing the status on the fragment also changes what tapping its
            // complete-information row does.
            fragment.courierStatus = account.courier.status;
            // Approved accounts and those under review again hide the complete-information row; every
            // other status shows it.
            if (fragment.courierStatus == LoginActivity.STATUS_APPROVED || fragment.courierStatus == LoginActivity.STATUS_REVIEWING_AGAIN) {
                fragment.perfectInfoLayout.setVisibility(View.GONE);
                fragment.dividerView.setVisibility(View.GONE);
            } else {
                fragment.perfectInfoLayout.setVisibility(View.VISIBLE);
                fragment.dividerView.setVisibility(View.VISIBLE);
            }
            //当余额为负数时字体颜色为橙色
            if (Integer.parseInt(account.balance) < 0) {
                fragment.balanceText.setTextColor(fragment.getResources().getColor(R.color.txt_color_orange));
            } else {
                fragment.balanceText.setTextColor(fragment.getResources().getColor(R.color.button_color));
            }
            //修改本地account信息
            UserUtils.updateAccount(account);
            fragment.phoneNumberText.setText(account.phone);
            fragment.balanceText.setText(MoneyUtil.formatCentsStringAsYuan(account.balance) + "元");
        }
    }

    public Account parseAccount(String jsonString) {
        // Gson maps JSON fields onto Account by name; an empty string yields null, which
        // handleAccount then skips, and malformed JSON throws.
        return this.getGson().fromJson(jsonString, Account.class);
    }
}
