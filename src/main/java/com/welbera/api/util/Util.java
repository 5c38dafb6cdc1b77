package com.welbera.api.util;

/**
 * Byte helpers of the reader API: hex text to bytes and back, the bytes of a 16-bit value (high
 * byte first on the wire), joining arrays. The one-letter names are the ones the reader code
 * calls; they do the same as the named ones beside them.
 */
public final class Util {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** How data is enciphered for the reader: not at all, or in ECB or CBC mode. */
    public enum EncryptedMode {
        NONE,
        ECB,
        CBC
    }

    private Util() {
    }

    /** Hex text ("9F02", upper or lower case, even length) as bytes. */
    public static byte[] b(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }

    /** Bytes as upper-case hex text, no separators. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            sb.append(HEX[(value >> 4) & 0x0F]).append(HEX[value & 0x0F]);
        }
        return sb.toString();
    }

    public static String a(byte[] bytes) {
        return toHexString(bytes);
    }

    public static byte highByte(int value) {
        return (byte) ((value >> 8) & 0xFF);
    }

    public static byte lowByte(int value) {
        return (byte) (value & 0xFF);
    }

    public static byte e(int value) {
        return highByte(value);
    }

    public static byte f(int value) {
        return lowByte(value);
    }

    /** The 16-bit value of a high and a low byte. */
    public static int bytesToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        if (first == null) {
            return second == null ? new byte[0] : second.clone();
        }
        if (second == null) {
            return first.clone();
        }
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
