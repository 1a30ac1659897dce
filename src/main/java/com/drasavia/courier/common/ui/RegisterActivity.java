/*
 * Hosts the quick-registration screen: BackHeaderActivity's own view setup runs first, then the
 * header title is set, and RegisterFragment is supplied as the default content.
 */
package com.drasavia.courier.common.ui;

import android.support.v4.app.Fragment;

import com.drasavia.courier.basicModule.template.BackHeaderActivity;

/**
 * 注册页面
 */
public class RegisterActivity extends BackHeaderActivity {
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        getHeader().setTitle("快速注册");
    }


    @Override
    public Fragment getDefaultFragment() {
        return new RegisterFragment();
    }
}
