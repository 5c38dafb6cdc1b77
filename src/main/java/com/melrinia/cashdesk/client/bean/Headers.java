/*
 * Holds header key names as string constants; the private constructor keeps the class from being
 * instantiated.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Заголовки.
 *
 */
public final class Headers {
    public static final String APP_VERSION = "appVersion";
    public static final String APP = "app";
    public static final String DEVICE_TOKEN_KEY = "deviceToken";
    public static final String SIGN_KEY = "sign";

    private Headers() {
        // constants class
    }
}
