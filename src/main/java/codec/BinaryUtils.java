/*
 * Static helpers for a byte-level wire format: they turn numbers, dates and cp866 text into
 * little-endian or minimal-length byte arrays, read the same shapes back from a
 * ByteArrayInputStream, and write tag-length-value records to a ByteArrayOutputStream. Readers
 * consume the caller's stream in call order, so fields must be read in the order they were
 * written.
 */
package codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;

public abstract class BinaryUtils {
    public static String toHexString(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte each : data) {
            hex.append(String.format("%02x", each)).append(" ");
        }
        return hex.toString().trim();
    }

    /**
     * Bit-by-bit CRC with polynomial 0x1021 and initial value 0xFFFF, taking each byte most
     * significant bit first; the register is masked to 16 bits only at the end, which leaves the
     * low 16 bits unchanged.
     */
    public static long crc16(byte[] bytes) {
        int c = 0xFFFF;
        for (int i = 1; i < bytes.length; ++i) {
            for (int j = 0; j < 8; ++j) {
                boolean bt = ((bytes[i] >> (7 - j)) & 1) == 1;
                boolean bit15 = ((c >> 15) & 1) == 1;
                c <<= 1;
                if (bit15 ^ bt) {
                    c ^= 0x1021;
                }
            }
        }

        c = c & 0xffff;
        return c;
    }


    /**
     * Writes marker byte 0x03, then the low seven bytes of value little-endian with trailing zero
     * bytes dropped: 0x1234 gives {0x03, 0x34, 0x12}, and 0 gives just {0x03}.
     */
    public static byte[] encodeLengthPrefixed(long value) {
        byte[] b = new byte[8];
        b[0] = 0x03;
        int size = 0;
        for (int i = 0; i < 7; ++i) {
            b[i + 1] = (byte) (value >> (i * 8));
            if (b[i + 1] != 0)
                size = i + 1;
        }
        size += 1;
        return Arrays.copyOfRange(b, 0, size);
    }

    /**
     * Little-endian bytes up to the highest non-zero one, at least one byte: 0x1234 gives {0x34,
     * 0x12}, 0 gives {0x00}, and a negative value keeps all eight bytes.
     */
    public static byte[] toMinimalBytes(long value) {
        byte[] bytes = new byte[8];
        int size = 0;
        for (int i = 0; i < 8; ++i) {
            bytes[i] = (byte) (value >> (i * 8));
            if (bytes[i] != 0)
                size = i;
        }
        size += 1;
        return Arrays.copyOfRange(bytes, 0, size);
    }

    public static Date readDate(ByteArrayInputStream stream) {
        // Four unsigned little-endian bytes of seconds, scaled to milliseconds; the inverse of
        // toTimestampBytes.
        long timestamp = readLittleEndianLong(4, stream);
        return new Date(timestamp * 1000);
    }

    public static byte[] toLongBytes(long value) {
        // ByteBuffer defaults to big-endian, so this yields the most significant byte first.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(value);
        return buffer.array();
    }

    public static byte[] toTimestampBytes(Date date) {
        long timestamp = date.getTime() / 1000;
        return toLittleEndianBytes(timestamp, 4);
    }

    public static String readCp866String(int length, ByteArrayInputStream stream) {
        byte[] bytes = new byte[length];
        // If the stream holds fewer than length bytes, the tail stays zero and the scan below ends
        // the string there.
        stream.read(bytes, 0, length);

        int strLen = 0;
        while (strLen < bytes.length) {
            if (bytes[strLen] == 0)
                break;
            ++strLen;
        }

        return new String(bytes, 0, strLen, Charset.forName("cp866"));
    }

    public static byte[] readBytes(int length, ByteArrayInputStream stream) {
        byte[] data = new byte[length];
        stream.read(data, 0, length);
        return data;
    }

    public static long readLittleEndianLong(int size, ByteArrayInputStream stream) {
        final byte[] bytes = new byte[size];
        stream.read(bytes, 0, size);

        long value = 0;
        for (int i = 0; i < size; ++i) {
            // Masking with 0xFF stops sign extension, so {0xFF, 0x00} reads as 255, not -1.
            value |= ((long) bytes[i] & 0xFFL) << (i * 8);
        }

        return value;
    }

    public static byte[] toLittleEndianBytes(long value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; ++i) {
            // Low byte first; bits that do not fit in size bytes are dropped, so (0x12345, 2)
            // gives {0x45, 0x23}.
            bytes[i] = (byte) (value >> (i * 8));
        }
        return bytes;
    }

    public static void writeTaggedField(int tag, byte[] value, ByteArrayOutputStream stream) {
        byte[] data = value;
        // Layout is a two-byte little-endian tag, a two-byte little-endian length, then the value;
        // only the low 16 bits of tag and length are written.
        stream.write(toLittleEndianBytes(tag, 2), 0, 2);
        stream.write(toLittleEndianBytes(data.length, 2), 0, 2);
        stream.write(data, 0, data.length);
    }

    public static byte[] toCp866Bytes(String str) {
        return str.getBytes(Charset.forName("cp866"));
    }
}
