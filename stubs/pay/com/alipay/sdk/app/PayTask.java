/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk): no Alipay is reached; every order is answered
 * unpaid, with the status Alipay gives a payment the user left (6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * The activity is ignored here; the real task shows its payment screen from it.
     */
    public PayTask(Activity activity) {
    }

    /** Pays the signed order string; blocks, so call it off the main thread. Returns Alipay's result string. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
