package com.drasavia.courier.personalCenter;

import com.drasavia.courier.common.util.UpGradeHelper;

/**
 * The upgrade dialog's buttons take no extra action from this screen.
 */
class UpgradeButtonListener implements UpGradeHelper.UpGradeDialogButtonListener {
    final  PersonalCenterFragment fragment;
    UpgradeButtonListener(PersonalCenterFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(int buttonIndex) {

    }
}
