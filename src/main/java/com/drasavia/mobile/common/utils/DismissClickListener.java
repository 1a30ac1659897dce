/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package com.drasavia.mobile.common.utils;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
