/*
 * Back-header screen that shows FeedbackListFragment as its default content and clears the stored
 * feedback_notice flag each time it resumes.
 */
package com.drasavia.courier.personalCenter;

import android.support.v4.app.Fragment;

import com.drasavia.courier.basicModule.template.BackHeaderActivity;
import com.drasavia.courier.personalCenter.ui.FeedbackListFragment;
import com.drasavia.mobile.common.utils.PreferenceHelper;

public class FeedbackActivity extends BackHeaderActivity {

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing on every resume hides the personal center's dot, which that fragment rereads
        // from this flag in its own onResume.
        PreferenceHelper.putBoolean(this, "feedback_notice", false);
    }

    @Override
    public Fragment getDefaultFragment() {
        return new FeedbackListFragment();
    }
}
