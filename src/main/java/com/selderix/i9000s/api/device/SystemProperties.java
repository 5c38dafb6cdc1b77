package com.selderix.i9000s.api.device;

import java.lang.reflect.Method;

/**
 * Reads a property of the Android system (the build's and the vendor's settings).
 */
public final class SystemProperties {

    private SystemProperties() {
    }

    /** The property's value, or def when it is unset or can't be read. */
    public static String getSystemProperty(String key, String def) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
