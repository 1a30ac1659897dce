/*
 * Reloads the record after the user acknowledges the open-cell result dialog, so the screen shows
 * the record's updated state.
 */
package com.drasavia.courier.query;

import com.drasavia.courier.basicModule.util.DialogUtil;

/**
 * Passed by showOpenCellResult to both the success and the failure dialog, so the reload happens
 * whichever way the open went.
 */
class OpenCellResultListener implements DialogUtil.OnButtonClickListener {
    final QueryRecordDetailFragment fragment;

    OpenCellResultListener(final QueryRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        this.fragment.loadRecordDetail();
    }
}
