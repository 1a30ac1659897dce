/*
 * Hosts the recharge screen in the back-header template, starting with RechargeFragment. It
 * forwards activity results to the way-select fragment found by its class-name tag, because the
 * UnionPay answer comes back to the activity, not to that fragment.
 */
package com.drasavia.courier.home;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drasavia.courier.basicModule.template.BackHeaderActivity;
import com.drasavia.courier.recharge.RechargeFragment;
import com.drasavia.courier.recharge.RechargeWaySelectFragment;

/**
 * 充值
 */
public class RechargeActivity extends BackHeaderActivity {

    @Override
    public void initData() {
    }

    /**
     * The screen shows only the recharge fragment.
     */
    @Override
    public Fragment getDefaultFragment() {
        return new RechargeFragment();
    }

    /**
     * UnionPay answers this activity; the way-select fragment shows the answer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no fragment holds that tag, the result goes only to the base handling.
        Fragment fragment = findFragmentByTag(RechargeWaySelectFragment.class.getName());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
