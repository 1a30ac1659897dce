/*
 * Shows toasts through one shared Toast and reuses it, so a new message replaces the current text
 * instead of queueing another toast.
 */
package com.drasavia.mobile.common.utils;

import android.content.Context;
import android.widget.Toast;

public class Messager {
    
    private static Toast toast;
    
    public static void showToast(Context context, String message, int duration) {
        if (toast == null) {
            // Built once, from the application context; later calls only update its text and
            // duration.
            toast = Toast.makeText(context.getApplicationContext(), message, duration);
        }
        toast.setText(message);
        toast.setDuration(duration);
        toast.show();
    }
}
