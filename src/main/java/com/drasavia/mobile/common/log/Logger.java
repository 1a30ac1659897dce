package com.drasavia.mobile.common.log;

import com.drasavia.mobile.common.utils.PropertyUtils;

/**
 * Static log entry points; messages go through the strategy, and debug-level ones only while the
 * property key_jlb_debug is "true".
 */
public class Logger {

    private static final ILoggerStrategy strategy = new LoggerStrategyDefault();

    /**
     * Read on every call, so setting the property at runtime turns debug output on or off at once.
     * A missing property means off.
     */
    private static boolean isDebug() {
        return "true".equals(PropertyUtils.getProperty("key_jlb_debug"));
    }

    public static void v(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            strategy.debug(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        // Info-level messages are never gated by the debug property.
        strategy.info(tag, msg);
    }
}
