/*
 * Stand-in for the push service's SDK (com.tencent.android.tpush): its debug switch, which the
 * stand-in has no log for.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    /**
     * Ignored here; the real call turns on the SDK's logging.
     */
    public static void enableDebug(Context context, boolean enable) {
    }
}
