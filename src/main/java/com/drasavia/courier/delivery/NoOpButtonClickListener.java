/*
 * Dialog button listener whose click does nothing; it keeps the OpenCellCallback it was built with
 * but never reads it.
 */
package com.drasavia.courier.delivery;

import com.drasavia.courier.basicModule.util.DialogUtil;

class NoOpButtonClickListener implements DialogUtil.OnButtonClickListener
{
    final OpenCellCallback callback;

    NoOpButtonClickListener(OpenCellCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
    }
}
