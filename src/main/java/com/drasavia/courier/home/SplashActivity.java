/*
 * Shows the splash image with the anim_alpha animation. When the animation ends, it either runs an
 * upgrade check or goes straight to enterApp, depending on
 * JLBLibConfig.shouldCheckUpgradeOnSplash. Upgrade outcomes reach enterApp through the dialog
 * button listener, for types 2 and 4, and through SplashUpgradeListener. enterApp opens the
 * first-install guide while KEY_FIRST_INSTALL is absent or true. Otherwise it opens the login
 * screen or the home action, depending on the saved user and the courier's review status, and then
 * finishes the splash.
 */
package com.drasavia.courier.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.BaseActivity;
import com.drasavia.courier.common.entity.UserInfo;
import com.drasavia.courier.common.ui.LoginActivity;
import com.drasavia.courier.common.util.UpGradeHelper;
import com.drasavia.courier.common.util.UserUtils;
import com.drasavia.mobile.common.utils.PropertyUtils;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity {

    private ImageView splashImage;

    UpGradeHelper upgradeHelper;

    @Override
    public int getLayoutResource() {
        return R.layout.act_splash;
    }

    @Override
    public void initView() {
        upgradeHelper = new UpGradeHelper(this);
        upgradeHelper.setButtonListener(new UpGradeHelper.UpGradeDialogButtonListener() {
            @Override
            public void onClick(int type) {
                // Button types other than 2 and 4 do nothing here, so the splash stays on screen.
                switch (type) {
                    case 2:
                    case 4:
                        enterApp();
                        break;
                }
            }
        });
        upgradeHelper.setStatusListener(new SplashUpgradeListener(this));

        splashImage = (ImageView)findViewById(R.id.iv_splash);

        startSplashAnimation();
    }

    @Override
    public void initData() {

    }

    @Override
    public Integer getContainerId() {
        // A null container and a null default fragment mean the splash hosts no fragment.
        return null;
    }

    @Override
    public Fragment getDefaultFragment() {
        return null;
    }

    private void startSplashAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (JLBLibConfig.shouldCheckUpgradeOnSplash()) {
                    upgradeHelper.checkUpgrade();
                } else {
                    enterApp();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // All navigation starts from onAnimationEnd; nothing else in this activity calls
        // checkUpgrade or enterApp.
        splashImage.setAnimation(animation);
    }

    final void enterApp() {
        Intent intent;
        // Until the guide has been passed once (it stores KEY_FIRST_INSTALL false), it comes first.
        if (getSharedPreferences(PropertyUtils.getProperty("key_share_file_name"), MODE_PRIVATE).getBoolean("KEY_FIRST_INSTALL", true)) {
            startActivity(new Intent(this, FirstInstallGuideActivity.class));
            finish();
            return;
        }

        UserInfo userInfo = UserUtils.getUserInfo();

        if (userInfo == null) {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            // && binds tighter than ||, so this branch covers a missing courier record or a status
            // that is none of the four known ones. Such users go to login, and their saved info is
            // cleared.
            if (userInfo.courier == null
                    || userInfo.courier.status != LoginActivity.STATUS_REVIEWING
                            && userInfo.courier.status != LoginActivity.STATUS_REVIEWING_AGAIN
                            && userInfo.courier.status != LoginActivity.STATUS_REJECTED
                            && userInfo.courier.status != LoginActivity.STATUS_APPROVED) {
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                UserUtils.clearUserInfo(this);
            } else {
                // Push registration happens only for a courier whose status is one of the four
                // known states.
                UserUtils.registerPush(this, userInfo, null);
                if (userInfo.courier == null) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The home screen is opened by intent action, the same way HomeFragment opens
                    // its pages.
                    intent = new Intent("com.drasavia.courier.home");
                    startActivity(intent);
                }
            }
        }

        // Every path after the guide check ends here, so the splash leaves the back stack. The
        // guide path finishes and returns earlier.
        finish();
    }
}
