package com.selderix.i9000s.api.utils;

import android.util.Log;

/**
 * The device API's log: debug and error lines under one tag, byte arrays as hex.
 */
public final class LogUtils {

    private static final String TAG = "i9000s";

    private LogUtils() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void dHex(String label, byte[] data) {
        Log.d(TAG, label + (data == null ? "null" : Funs.bytesToHexString(data)));
    }
}
