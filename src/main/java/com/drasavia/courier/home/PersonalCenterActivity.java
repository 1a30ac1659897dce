/*
 * Hosts PersonalCenterFragment as the default fragment of a back-header activity; initData has
 * nothing to load.
 */
package com.drasavia.courier.home;

import android.support.v4.app.Fragment;

import com.drasavia.courier.basicModule.template.BackHeaderActivity;
import com.drasavia.courier.personalCenter.PersonalCenterFragment;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BackHeaderActivity {

    @Override
    public void initData() {
    }

    @Override
    public Fragment getDefaultFragment() {
        return new PersonalCenterFragment();
    }
}
