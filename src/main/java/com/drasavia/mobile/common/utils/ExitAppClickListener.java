/*
 * Dialog button handler that closes the dialog, then ends the app by killing its own process and
 * finishing the stored activity.
 */
package com.drasavia.mobile.common.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitAppClickListener implements DialogInterface.OnClickListener {
    
    Activity activity;
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finish();
    }
}
