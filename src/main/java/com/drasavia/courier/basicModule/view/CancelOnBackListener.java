/*
 * Dialog key listener that closes a LoadingDialog on the back key only when it was built
 * cancelable.
 */
package com.drasavia.courier.basicModule.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelOnBackListener implements DialogInterface.OnKeyListener {

    final LoadingDialog dialog;

    final boolean cancelable;

    CancelOnBackListener(LoadingDialog dialog, boolean cancelable) {
        this.dialog = dialog;
        this.cancelable = cancelable;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean ret = false;
        // Only the key press is handled, not the release. Returning true when cancelable consumes
        // the key and dismisses the dialog once; returning false leaves default handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            ret = cancelable;
            if (ret) {
                dialog.dismiss();
            }
        }

        return ret;
    }

}
