/*
 * Main home screen: restyles the FastHeaderActivity header with a dark background, gray texts and
 * no bottom line, shows a HomeFragment, and needs a second back press within 2000 ms to leave.
 */
package com.drasavia.courier.home;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.template.FastHeaderActivity;

public class HomeActivity extends FastHeaderActivity {

    private long lastBackPressedTime = 0;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        getHeader().setBackgroundResource(R.color.home_black_background);
        getHeader().getLeftText().setTextColor(getResources().getColor(R.color.home_header_txt_gray));
        getHeader().getRightText().setTextColor(getResources().getColor(R.color.home_header_txt_gray));
        getHeader().getTitleText().setTextColor(getResources().getColor(R.color.home_header_txt_gray));
        getHeader().setTitle(R.string.jlb);
        getHeader().hideBottomLine();
    }

    @Override
    public Fragment getDefaultFragment() {
        return new HomeFragment();
    }

    @Override
    public void onBackPressed() {
        if (confirmExit()) {
            super.onBackPressed();
        }
    }

    /**
     * 退出确认
     * @return (true|false) true: 退出; false: 不退出
     */
    private boolean confirmExit() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        // Example: a first press at 10000 ms shows the prompt and records 10000. A press at 11500
        // ms, 1500 apart, exits, while one at 12500 ms prompts again and restarts the window.
        // Because the field starts at 0, the first press always prompts.
        if (currentTime - lastBackPressedTime <= 2000) {
            flag = true;
        }else{
            //提示用户再点击一次，退出应用程序
            Toast.makeText(this, R.string.press_back_once_more_to_exit_app, Toast.LENGTH_SHORT).show();
            lastBackPressedTime = currentTime;
        }
        return flag;
    }
}
