/*
 * Dialog button listener that, when clicked, calls finish() on the mContext reached through the
 * given RegisterSendCodeCallback's fragment, closing that activity.
 */
package com.drasavia.courier.common.ui;

import com.drasavia.courier.basicModule.util.DialogUtil;

class ExistingUserDialogListener implements DialogUtil.OnButtonClickListener {
    final RegisterSendCodeCallback callback;

    ExistingUserDialogListener(RegisterSendCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        callback.fragment.mContext.finish();
    }
}
