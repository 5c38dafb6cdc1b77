package ibox.pro.sdk.external.hardware.reader;

import android.content.Context;
import android.content.Intent;

/** Hex-строки и доступность внешних приложений для ридеров и контроллера платежей. */
public final class Utils {

    private Utils() {
    }

    /** true, если на устройстве есть приложение, которое примет этот intent. */
    public static boolean isAccessible(Context context, Intent intent) {
        // A null context or intent gives false instead of throwing.
        return context != null && intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** "0A1B" → {0x0A, 0x1B}; пробелы между байтами допускаются. */
    public static byte[] hexStringToByteArray(String hex) {
        String s = hex.replace(" ", "");
        // An odd digit count drops the last digit. For example, "ABC" gives one byte.
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Values above 7F wrap: "FF" parses to 255 and is stored as -1. Non-hex text throws
            // NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Байты как hex через пробел: {0x0A, 0x1B} → "0A 1B". */
    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0)
                sb.append(' ');
            // %02X prints a negative byte as two digits. For example, -1 prints as "FF".
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }
}
