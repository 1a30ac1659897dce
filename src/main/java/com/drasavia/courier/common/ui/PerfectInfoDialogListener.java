/*
 * Dialog button listener that, on click, sets RESULT_OK on the mContext activity reached through
 * the PerfectInfoCallback's fragment and finishes it, then also finishes that fragment's
 * getActivity().
 */
package com.drasavia.courier.common.ui;

import android.app.Activity;

import com.drasavia.courier.basicModule.util.DialogUtil;

class PerfectInfoDialogListener implements DialogUtil.OnButtonClickListener {
    final PerfectInfoCallback callback;

    PerfectInfoDialogListener(PerfectInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // The result is set before finish() so the activity that started this one for a result
        // receives RESULT_OK.
        callback.fragment.mContext.setResult(Activity.RESULT_OK);
        callback.fragment.mContext.finish();
        callback.fragment.getActivity().finish();
    }
}
