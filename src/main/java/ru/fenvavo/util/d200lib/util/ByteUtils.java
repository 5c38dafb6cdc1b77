/*
 * Converts between ints and big- or little-endian byte arrays, and joins byte arrays, using
 * ByteBuffer.
 */
package ru.fenvavo.util.d200lib.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtils {

    /**
     * Two bytes are read as a signed short and sign-extended, so {0xFF,0xFF} gives -1, not 65535.
     * Any other length is read as a four-byte int: a shorter array is zero-filled at the end, and
     * one longer than four throws BufferOverflowException.
     */
    public static int bytesToInt(byte[] bytes) {
        if (bytes.length == 2) {
            return (ByteBuffer.allocate(2).put(bytes)).getShort(0);
        } else {
            return (ByteBuffer.allocate(4).put(bytes)).getInt(0);
        }
    }

    /**
     * Same as bytesToInt but in little-endian order, so {0x01,0x00} gives 1.
     */
    public static int bytesToIntReversed(byte[] bytes) {
        if (bytes.length == 2) {
            return (ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).put(bytes)).getShort(0);
        } else {
            return (ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(bytes)).getInt(0);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static byte[] concat(byte[]... pair) {
        int length = 0;
        for (byte[] pi : pair) {
            if (pi != null) {
                length += pi.length;
            }
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] pi : pair) {
            if (pi != null) {
                System.arraycopy(pi, 0, result, pos, pi.length);
                pos += pi.length;
            }
        }
        return result;
    }

    /**
     * Big-endian order, so 1 becomes {0,0,0,1}.
     */
    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /**
     * Little-endian order, so 1 becomes {1,0,0,0}.
     */
    public static byte[] intToBytesReversed(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }
}
