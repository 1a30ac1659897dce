/*
 * Stand-in for the push service's SDK (com.tencent.android.tpush): its debug switch.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
