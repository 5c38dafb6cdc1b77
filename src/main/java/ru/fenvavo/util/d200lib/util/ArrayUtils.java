/*
 * Byte-array helpers: a range copy that pads with zeros, and the byte-by-byte remap named
 * fromCp866ToWin1251.
 */
package ru.fenvavo.util.d200lib.util;

@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class ArrayUtils {

    // The result is always to - from bytes long, and any part beyond the source stays zero. For
    // example, length 5 with from 3 and to 6 copies 2 bytes and pads 1. It throws when from is
    // greater than to, or when from is outside 0..length.
    public static byte[] copyOfRange(byte[] original, int from, int to) {
        if (from > to) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (from < 0 || from > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int newLength = to - from;
        int copyLength = Math.min(newLength, originalLength - from);
        byte[] result = new byte[newLength];
        System.arraycopy(original, from, result, 0, copyLength);
        return result;
    }

    public static byte[] fromCp866ToWin1251(byte[] in) {
        byte[] res = new byte[in.length];

        for (int i = 0; i < in.length; ++i) {
            // The comparisons use signed bytes. Bytes 0x80 to 0xAF move up by 64, so 0x80 becomes
            // 0xC0. Bytes 0xE0 to 0xEF move up by 16. All other bytes, including ASCII, are copied
            // unchanged.
            if (in[i] < -80) {
                res[i] = ((byte) (in[i] + 64));
            } else {
                if ((in[i] > -33) && (in[i] < -16)) {
                    res[i] = ((byte) (in[i] + 16));
                } else {
                    res[i] = in[i];
                }
            }
        }
        return res;
    }
}
