/*
 * Implements the logging strategy by passing each level straight to the matching Android system
 * log call, so tags and messages appear in logcat unchanged.
 */
package com.drasavia.mobile.common.log;

import android.util.Log;

public class LoggerStrategyDefault implements ILoggerStrategy {
    
    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

}
