package com.selderix.i9000s.api.utils;

/**
 * Conversions of the device API between hex text (ASCII) and packed bytes.
 */
public final class Funs {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private Funs() {
    }

    /** Hex text as bytes, two digits a byte; null for null. */
    public static byte[] StrToHexByte(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] ascii = hex.trim().getBytes();
        byte[] out = new byte[ascii.length / 2];
        AscToBcd(out, ascii, ascii.length & ~1);
        return out;
    }

    /** Packs len ASCII hex digits of asc into len / 2 bytes of bcd. */
    public static void AscToBcd(byte[] bcd, byte[] asc, int len) {
        for (int i = 0; i + 1 < len; i += 2) {
            bcd[i / 2] = (byte) ((digit(asc[i]) << 4) | digit(asc[i + 1]));
        }
    }

    private static int digit(byte c) {
        int d = Character.digit((char) c, 16);
        if (d < 0) {
            throw new IllegalArgumentException("not a hex digit: " + (char) c);
        }
        return d;
    }

    /** Bytes as upper-case hex text. */
    public static String bytesToHexString(byte[] data) {
        return data == null ? null : bytes2HexString(data, data.length);
    }

    /** The first len bytes as upper-case hex text. */
    public static String bytes2HexString(byte[] data, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) {
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }
}
