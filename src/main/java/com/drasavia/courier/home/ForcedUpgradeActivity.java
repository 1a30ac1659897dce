/*
 * Shows a forced-upgrade screen that the user cannot back out of: the header's left panel is
 * hidden and onBackPressed does nothing. The download URL comes from the KEY_UPGRADE_URL extra and
 * is passed to a DownLoadFragment under the key upgrade_url. With no URL, getDefaultFragment
 * finishes the activity and returns null.
 */
package com.drasavia.courier.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.drasavia.courier.basicModule.template.FastHeaderActivity;
import com.drasavia.courier.personalCenter.ui.DownLoadFragment;
import com.drasavia.mobile.common.utils.StringUtil;

/**
 * 强制升级页面
 */
public class ForcedUpgradeActivity extends FastHeaderActivity {

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        getHeader().setTitle("强制升级");
        getHeader().getLeftPanel().setVisibility(View.GONE);
    }

    @Override
    public Fragment getDefaultFragment() {
        Fragment fragment = null;
        String url = null;
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("KEY_UPGRADE_URL");
        }
        if (StringUtil.isEmpty(url)) {
            finish();
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("upgrade_url", url);
            fragment = new DownLoadFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // 不响应系统back键
    }
}
