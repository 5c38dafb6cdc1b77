/*
 * Computes a 16-bit CRC over a byte array with a starting value of 0xFFFF, updating one byte at a
 * time with shifts and XORs instead of a lookup table.
 */
package ru.fenvavo.util.d200lib.util;

@SuppressWarnings("WeakerAccess")
public class Crc16 {

    private static final int INITIAL_VALUE = 0xFFFF;

    public static int calculate(byte[] bytes) {
        int crc = INITIAL_VALUE;
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            // Swaps the two CRC bytes; the mask on the next line drops the bits shifted above 16.
            crc = (crc << 8) | (crc >>> 8);
            crc &= 0xffff;
            crc ^= (bytes[i] & 0xff);
            crc ^= (crc & 0xff) >> 4;
            crc ^= (crc << 12) & 0xffff;
            crc ^= ((crc & 0xff) << 5) & 0xffff;
        }
        crc &= 0xffff;
        return crc;
    }

    public static byte[] calculateAsBytes(byte[] bytes) {
        byte[] crcBytesData = ByteUtils.intToBytes(calculate(bytes));
        // Returns the low byte first, then the high byte: 0x1234 gives {0x34, 0x12}.
        return new byte[]{crcBytesData[3], crcBytesData[2]};
    }
}
