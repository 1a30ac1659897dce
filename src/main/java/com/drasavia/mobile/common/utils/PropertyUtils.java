package com.drasavia.mobile.common.utils;

import java.util.Properties;

/**
 * Process-wide properties of the library, set by the application at start.
 */
public class PropertyUtils {

    private static final Properties properties = new Properties();

    public static void setProperty(String key, String value) {
        // A null key or value throws, as Properties does.
        properties.setProperty(key, value);
    }

    public static String getProperty(String key) {
        // null for a key never set.
        return properties.getProperty(key);
    }
}
