package com.ru.ingenico.android.arcus2.internal.util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Byte array helpers of the Arcus2 protocol: field splitting, prefix tests and padding removal.
 */
public final class ArrayUtils {

    private ArrayUtils() {}

    /** True when array, from offset, holds the bytes of prefix from prefixOffset on. */
    public static boolean startsWith(byte[] array, int offset, byte[] prefix, int prefixOffset) {
        if (array == null || prefix == null) return false;
        int length = prefix.length - prefixOffset;
        if (offset < 0 || prefixOffset < 0 || length < 0 || array.length - offset < length) return false;
        for (int i = 0; i < length; i++) {
            if (array[offset + i] != prefix[prefixOffset + i]) return false;
        }
        return true;
    }

    public static boolean startsWith(byte[] array, byte[] prefix) {
        return startsWith(array, 0, prefix, 0);
    }

    /**
     * Splits the bytes after offset into the fields between separators. A separator right at the
     * offset opens the first field and one at the end closes the last, so neither adds an empty
     * field; empty fields between two separators stay.
     */
    public static List<byte[]> split(byte[] data, int offset, byte separator) {
        List<byte[]> fields = new ArrayList<>();
        if (data == null || offset >= data.length) return fields;
        int start = data[offset] == separator ? offset + 1 : offset;
        for (int i = start; i < data.length; i++) {
            if (data[i] == separator) {
                fields.add(copy(data, start, i));
                start = i + 1;
            }
        }
        if (start < data.length) fields.add(copy(data, start, data.length));
        return fields;
    }

    /** The bytes in reverse order, as a new array. */
    public static byte[] invert(byte[] data) {
        if (data == null) return null;
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) out[i] = data[data.length - 1 - i];
        return out;
    }

    /** The bytes without any zero byte, as a new array. */
    public static byte[] skipNullElements(byte[] data) {
        if (data == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        for (byte b : data) {
            if (b != 0) out.write(b);
        }
        return out.toByteArray();
    }

    /** The bytes without leading and trailing zero bytes and spaces. */
    public static byte[] trim(byte[] data) {
        if (data == null) return null;
        int start = 0;
        int end = data.length;
        while (start < end && (data[start] == 0 || data[start] == ' ')) start++;
        while (end > start && (data[end - 1] == 0 || data[end - 1] == ' ')) end--;
        return copy(data, start, end);
    }

    private static byte[] copy(byte[] data, int from, int to) {
        byte[] out = new byte[to - from];
        System.arraycopy(data, from, out, 0, out.length);
        return out;
    }
}
