/*
 * Ties the delivery-record detail screen's audit-status check to a dialog whose cancel button is
 * handled here; pressing cancel only closes the dialog.
 */
package com.drasavia.courier.query;

import com.drasavia.courier.basicModule.util.DialogUtil;

/**
 * Given to the audit-status confirm dialog as its cancel handler, so cancelling leaves the screen
 * as it was.
 */
class AuditRejectedCancelListener implements DialogUtil.OnButtonClickListener {
    final QueryRecordDetailFragment fragment;

    AuditRejectedCancelListener(final QueryRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        // Nothing to do on cancel.
    }
}
