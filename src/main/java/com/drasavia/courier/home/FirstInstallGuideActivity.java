/*
 * Runs the first-install guide: a ViewPager fed by GuidePagerAdapter, a row of three page
 * indicators with the first one checked, and an enter button. Page changes go to a
 * GuidePageChangeListener that is given this activity. The enter button sets the KEY_FIRST_INSTALL
 * preference to false, opens LoginActivity and finishes the guide.
 */
package com.drasavia.courier.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.BaseActivity;
import com.drasavia.courier.common.ui.LoginActivity;
import com.drasavia.mobile.common.utils.PreferenceHelper;

import java.util.Map;

/**
 * 用户第一次安装后显示的向导页
 */
public class FirstInstallGuideActivity extends BaseActivity {

    LinearLayout indicatorLayout;
    Button enterButton;
    Map<Integer, ImageView> imageViews;

    @Override
    public int getLayoutResource() {
        return R.layout.act_first_install_guide;
    }

    @Override
    public void initView() {
        ViewPager mViewPager;
        mViewPager = (ViewPager) findViewById(R.id.vp_firstRunGuide);
        mViewPager.setAdapter(new GuidePagerAdapter(this));
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicators);
        //indicators, the first one checked
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                imageView.setImageResource(R.drawable.iv_select_check);
            }else{
                imageView.setImageResource(R.drawable.iv_select_uncheck);
            }
            // Width 0 with weight 1 gives each of the three indicators an equal share of the row's
            // width.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            indicatorLayout.addView(imageView);
        }
        enterButton = (Button) findViewById(R.id.bt_enterApp);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //set first install flag to false
                PreferenceHelper.putBoolean(FirstInstallGuideActivity.this, "KEY_FIRST_INSTALL", false);
                //enter login activity
                Intent intent = new Intent(FirstInstallGuideActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so pressing back on the login
                // screen does not return here.
                finish();
            }
        });
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    public void initData() {

    }

    /**
     * Returns null because this screen supplies no fragment; its content is built in initView.
     */
    @Override
    public Integer getContainerId() {
        return null;
    }

    @Override
    public Fragment getDefaultFragment() {
        return null;
    }
}
