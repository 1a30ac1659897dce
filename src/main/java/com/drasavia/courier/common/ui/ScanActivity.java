/*
 * Hosts ScanFragment as its default content under the header that BackHeaderActivity sets up,
 * adding no data loading or views of its own.
 */
package com.drasavia.courier.common.ui;

import android.support.v4.app.Fragment;

import com.drasavia.courier.basicModule.template.BackHeaderActivity;

public class ScanActivity extends BackHeaderActivity{
    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        super.initView();

    }

    @Override
    public Fragment getDefaultFragment() {
        return new ScanFragment();
    }
}
