/*
 * Hosts PerfectInformationFragment on a back-header screen titled for completing information.
 * LoginActivity opens it when a user has no courier record or a status outside the accepted ones.
 */
package com.drasavia.courier.common.ui;

import android.support.v4.app.Fragment;

import com.drasavia.courier.basicModule.template.BackHeaderActivity;

public class PerfectInformationActivity extends BackHeaderActivity {

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        getHeader().setTitle("完善信息");
    }

    @Override
    public Fragment getDefaultFragment() {
        return new PerfectInformationFragment();
    }

}
