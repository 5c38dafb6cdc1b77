package util;

import android.net.Uri;

import app.util.KeyboardUtils;

/**
 * Sends a file (a log) to the apps that send mail or messages.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static void shareFile(String subject, String text, String title, Uri uri) {
        KeyboardUtils.shareFile(title, subject, text, uri);
    }
}
