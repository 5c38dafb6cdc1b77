/*
 * Low-level helpers for the BER-style TLV encoding used by TlvMessage and TlvParam. They cover tag
 * and length parsing, length encoding, bounded value copying, hex dumps for toString output, and
 * ASCII conversion of numbers and text. All methods are static and work on plain byte arrays with
 * explicit offsets.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class TlvCodec {

    /**
     * Each byte becomes two lowercase hex digits plus a space, so {0x00, 0x9F} gives "00 9f " with
     * a trailing space.
     */
    static String toHex(byte[] bytes) {
        StringBuilder hexPacket = new StringBuilder();
        for (byte b : bytes) {
            if (b == 0) {
                hexPacket.append("00");
            } else {
                hexPacket.append(String.format("%02x", b));
            }
            hexPacket.append(" ");
        }
        return hexPacket.toString();
    }

    /**
     * A first byte below 0x80 is the length itself. Otherwise its low 7 bits count the following
     * big-endian length bytes, each read as unsigned; 82 01 2C gives 1*256 + 44 = 300.
     */
    static int decodeLength(byte[] message, int index) {
        byte len = message[index];
        if (len < 0) {
            len &= 0x7f;
            int ret = 0;
            for (byte i = 0; i < len; i++) {
                byte b = message[index + 1 + i];
                int block = (b < 0) ? 0x80 + (b & 0x7f) : (int)b;
                double pow = Math.pow(256, len - i - 1);
                ret += block * pow;
            }
            return ret;
        }
        return (int)len;
    }

    /**
     * Inverse of decodeLength. Values under 128 take one byte; larger ones get a 0x80|count prefix
     * followed by the fewest big-endian bytes that hold them. 300 needs two bytes (at least 256
     * but under 65536), giving 82 01 2C.
     */
    static byte[] encodeLength(int mantissa) {
        byte[] bytes;
        if (mantissa < 128) {
            bytes = new byte[]{(byte)mantissa};
        } else {
            int compLen = 1;
            while (mantissa >= Math.pow(256, compLen)) {
                compLen++;
            }
            bytes = new byte[compLen];
            for (int i = 0; i < compLen; i++) {
                double divisor = Math.pow(256, compLen - i - 1);
                int value = (int)(mantissa / divisor);
                bytes[i] = (byte)value;
                mantissa -= (bytes[i] * divisor);
            }

            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            stream1.write((byte)(0x80 | compLen));
            try {
                stream1.write(bytes);
            } catch (IOException e) {
                LogProvider.getLogger().log(e);
            }
            bytes = stream1.toByteArray();
        }
        return bytes;
    }

    /**
     * Returns the raw length field starting at offset, prefix byte included, so callers can
     * advance past it; 82 01 2C yields all three bytes, 05 yields one.
     */
    static byte[] readLengthBytes(byte[] bytes, int offset) {
        if (bytes[offset] < 0) {
            byte len = (byte)(bytes[offset] & 0x7f);
            byte[] value = new byte[len + 1];
            value[0] = bytes[offset];
            for (byte k = 0; k < len; k++) {
                value[k + 1] = bytes[k + offset + 1];
            }
            return value;
        }
        else {
            return new byte[] {bytes[offset]};
        }
    }

    /**
     * A tag whose first byte has all five low bits set continues: following bytes with the high
     * bit set are appended, and the first byte without it ends the tag. So 9F 02 is a two-byte
     * tag.
     */
    static byte[] readTagBytes(byte[] bytes, int offset) {
        byte tagLastBits = (byte)(bytes[offset] & 0x1f);
        if (tagLastBits != 0x1f) {
            return new byte[] {bytes[offset]};
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(bytes[offset]);
            for (int i = offset + 1; i < bytes.length; i++) {
                if (bytes[i] < 0) {
                    stream.write(bytes[i]);
                } else {
                    stream.write(bytes[i]);
                    break;
                }
            }
            return stream.toByteArray();
        }
    }

    /**
     * A zero length returns null, which TlvMessage treats as nothing to skip. A length over 4096,
     * a negative length or offset, or a range past the end of the array returns an empty array
     * instead of throwing.
     */
    static byte[] readValue(byte[] bytes, int offset, int len) {
        if (len == 0)
            return null;
        if (len > 4096 || len < 0 || offset < 0 || len > bytes.length - offset)
            return new byte[0];
        byte[] ret = new byte[len];
        for (int i = 0; i < len; i++) {
            ret[i] = bytes[offset + i];
        }
        return ret;
    }

    /**
     * Spaces are removed first, so it accepts toHex output; every pair of hex digits becomes one
     * byte.
     */
    static byte[] fromHex(String s) {
        s = s.replaceAll(" ", "");
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Numbers travel as their decimal text, so 1234 becomes the four ASCII bytes "1234".
     */
    static byte[] longToAsciiBytes(long i) {
        return String.valueOf(i).getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Math.random() * 9e9 floored lies in 0 to 8,999,999,999, so the result always has ten decimal
     * digits, from 1,000,000,000 to 9,999,999,999.
     */
    static long randomId() {
        return 1000000000 + (long) Math.floor(Math.random() * 9_000_000_000L);
    }

    static byte[] toAsciiBytes(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
