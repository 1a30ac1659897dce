/*
 * Hosts ChooseExpressFragment on a back-header screen titled for choosing an express brand. The
 * template gets the fragment through getDefaultFragment.
 */
package com.drasavia.courier.common.ui;

import android.support.v4.app.Fragment;

import com.drasavia.courier.basicModule.template.BackHeaderActivity;

public class ChooseExpressActivity extends BackHeaderActivity {

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        getHeader().setTitle("选择快递品牌");
    }

    @Override
    public Fragment getDefaultFragment() {
        return new ChooseExpressFragment();
    }

}
