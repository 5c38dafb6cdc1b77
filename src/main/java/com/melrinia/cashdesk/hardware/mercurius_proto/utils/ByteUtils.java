/*
 * Turns numbers into fixed-width byte arrays in either byte order, derives a four-byte
 * little-endian CRC-32 checksum, and renders byte arrays as hex text; HeaderHelper builds its
 * frames from getBytes and calculateCrc.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.utils;

import java.util.zip.CRC32;

public class ByteUtils {

    //Стартовый индентификатор
    public static final byte[] SOF = {0x71, 0x51};
    //Пустой заголовок
    public static final byte[] EMPTY_BYTES = {0x00, 0x00};


    /**
     * Данные стартового пакета
     */
    public static final byte[] STARTUP_PACKET_DATA = new byte[]{
            100, 0, 100, 0,
            100, 0, 0x00, 0x00,
            0x00, 0x02, (byte) 232, 0x03,
            0x00, 0x00,
            0x00, 0x00,
            0x00, 0x00
    };

    private ByteUtils() {
    }

    /**
     * Делаем из полученного байтового массива строку hex формата
     * Например: 30 12 39
     *
     * @param bytes массив с байтами
     * @return склеенная строка hex символов
     */
    public static String byteArrayToHexString(byte[] bytes) {
        // A null array yields an empty string instead of an exception.
        if (bytes == null) {
            return "";
        }
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF maps the signed byte to 0..255, so 0xE8 prints as e8 rather than
            // ffffffe8; there is no zero padding and a space follows every byte, so {0x30, 0x05}
            // gives "30 5 ".
            s.append(Integer.toHexString((int) b & 0xFF));
            s.append(" ");
        }
        return s.toString();
    }

    public static byte[] calculateCrc(byte[] data) {
        final CRC32 crc = new CRC32();
        crc.update(data);
        long value = crc.getValue();
        return getBytes(value, 4, true);
    }

    /**
     * Only the low length bytes of value are kept; for value 0x1234 and length 2 the big-endian
     * form is {0x12, 0x34} and the little-endian form is {0x34, 0x12}.
     */
    public static byte[] getBytes(long value, int length, boolean lilAndian) {

        byte[] bytes = new byte[length];

        if (!lilAndian) {
            // старший байт первым
            for (int i = 0; i <= bytes.length - 1; i++) {
                bytes[bytes.length - 1 - i] = (byte) (value >> (i * 8) & 0xFF);
            }
        } else {
            for (int i = 0; i <= bytes.length - 1; i++) {
                bytes[i] = (byte) (value >> (i * 8) & 0xFF);
            }
        }

        return bytes;
    }
}
