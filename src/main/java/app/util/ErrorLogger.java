package app.util;

import android.util.Log;

/**
 * Writes errors and notes of every part to the Android log (logcat). The file logs of app.log2
 * report their own failures here, so this class writes to no file.
 */
public final class ErrorLogger {

    private static final String TAG = "cashdesk";

    private ErrorLogger() {
    }

    public static void log(Throwable e) {
        // String.valueOf keeps a null throwable from throwing; the stack trace is logged with it.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void log(String message) {
        // Messages here go at error level; logMessage and info use info level, and trace uses
        // debug.
        Log.e(TAG, String.valueOf(message));
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void logError(Throwable e) {
        log(e);
    }

    public static void error(Throwable e) {
        log(e);
    }

    public static void report(Throwable e) {
        log(e);
    }

    public static void logErrorMessage(String message) {
        log(message);
    }

    public static void logMessage(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void trace(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
