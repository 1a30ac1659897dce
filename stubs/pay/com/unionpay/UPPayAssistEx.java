/*
 * Stand-in for UnionPay's payment SDK (com.unionpay): no UnionPay plugin is reached; every order is
 * answered unpaid, as the plugin would: the activity's onActivityResult gets request code 10 and
 * pay_result "cancel".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    /** Starts paying the order tn; returns 0 (the plugin is there). */
    public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
        // The order and its mode are ignored here; the real plugin first opens its own payment
        // screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, 10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return 0;
    }
}
