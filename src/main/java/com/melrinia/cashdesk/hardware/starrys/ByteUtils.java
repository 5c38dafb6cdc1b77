package com.melrinia.cashdesk.hardware.starrys;

import com.melrinia.cashdesk.hardware.starrys.pojo.Date;
import com.melrinia.cashdesk.hardware.starrys.pojo.DateTime;
import com.melrinia.cashdesk.hardware.starrys.pojo.Time;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Преобразование из массивов байт в различные значения и обратно.
 */
public class ByteUtils {
    private static final Charset CP_1251 = Charset.forName("cp1251");

    private ByteUtils() {
    }

    /**
     * Перевод массива байт в строку
     *
     * @param data массив байт
     * @return строка
     */
    public static String b2h(byte... data) {
        // Null and empty both print as the marker text rather than an empty string.
        if (data == null || data.length == 0) return "EMPTY";
        StringBuilder sb = new StringBuilder();
        for (byte current : data) {
            if (current == 0x00) {
                sb.append("00");
            } else {
                // Masking is not needed here: %02x on a byte prints two digits even for negatives,
                // e.g. -1 becomes "ff".
                sb.append(String.format("%02x", current));
            }
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Расчёт LRC
     *
     * @param data  массив данных
     * @param start начало
     * @param end   конец
     * @return LRC
     */
    public static byte calculateLrc(byte[] data, int start, int end) {
        // XOR of data[start..end-1]; end is exclusive, and an empty range gives 0.
        byte lrc = 0;
        for (int i = start; i < end; i++) {
            lrc = (byte) (lrc ^ data[i]);
        }
        return lrc;
    }

    /**
     * Декодирование суммы, переданной в копейках
     *
     * @param size        количество байт
     * @param inputStream поток данных
     * @return BigDecimal
     * @throws IOException
     */
    public static BigDecimal decodeAmount(int size, InputStream inputStream) throws IOException {
        long value = decodeLong(size, inputStream);
        // Value is in kopecks; dividing with scale 2 keeps them, so 150 gives 1.50.
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    /**
     * Декодирование даты
     *
     * @param inputStream поток данных
     * @return дата
     * @throws IOException
     */
    public static Date decodeDate(InputStream inputStream) throws IOException {
        Date date = new Date();
        date.setDay((int) decodeLong(1, inputStream)); //дд
        date.setMonth((int) decodeLong(1, inputStream)); //мм
        // Year is one byte counted from 2000, so 24 becomes 2024.
        date.setYear((int) decodeLong(1, inputStream) + 2000); //гг
        return date;
    }

    /**
     * Декодирование даты и времени
     *
     * @param inputStream поток данных
     * @return дата и время
     * @throws IOException
     */
    public static DateTime decodeDateTime(InputStream inputStream) throws IOException {
        DateTime dateTime = new DateTime();
        dateTime.getDate().setDay((int) decodeLong(1, inputStream));  //дд
        dateTime.getDate().setMonth((int) decodeLong(1, inputStream)); //мм
        dateTime.getDate().setYear((int) decodeLong(1, inputStream) + 2000); //гг
        dateTime.getTime().setHour((int) decodeLong(1, inputStream)); //чч
        dateTime.getTime().setMinute((int) decodeLong(1, inputStream)); //мм
        dateTime.getTime().setSecond((int) decodeLong(1, inputStream)); //cc
        return dateTime;
    }

    /**
     * Декодирование целочисленного значения
     *
     * @param size        количество байт
     * @param inputStream поток данных
     * @return целое число
     * @throws IOException
     */
    public static long decodeLong(int size, InputStream inputStream) throws IOException {
        byte[] fullData = new byte[size];
        // Little-endian; a single read call may fill fewer bytes than asked and the rest stay
        // zero.
        inputStream.read(fullData, 0, size);
        long value = 0;
        for (int i = 0; i < size; ++i) {
            // Mask stops sign extension, so bytes 0x10 0x27 give 10000.
            value |= (fullData[i] & 0xFFL) << (i * 8);
        }
        return value;
    }

    /**
     * Декодирование массива целых чисел
     *
     * @param count         количество элементов
     * @param sizePerNumber сколько байт на число
     * @param inputStream   поток данных
     * @return массив целых чисел
     * @throws IOException
     */
    public static Long[] decodeLongArray(int count, int sizePerNumber, InputStream inputStream) throws IOException {
        Long[] data = new Long[count];
        for (int i = 0; i < count; i++) {
            data[i] = decodeLong(sizePerNumber, inputStream);
        }
        return data;
    }

    /**
     * Декодирование строкового значения в cp1251
     *
     * @param size        количество байт
     * @param inputStream поток данных
     * @return строка
     * @throws IOException
     */
    public static String decodeString(int size, InputStream inputStream) throws IOException {
        byte[] data = new byte[size];
        // Same short-read caveat as decodeLong; unread tail bytes remain zero.
        inputStream.read(data);
        return new String(data, CP_1251);
    }

    /**
     * Декодирование времени
     *
     * @param inputStream поток данных
     * @return время
     * @throws IOException
     */
    public static Time decodeTime(InputStream inputStream) throws IOException {
        Time time = new Time();
        time.setHour((int) decodeLong(1, inputStream)); //чч
        time.setMinute((int) decodeLong(1, inputStream)); //мм
        time.setSecond((int) decodeLong(1, inputStream)); //cc
        return time;
    }

    /**
     * Кодирование даты
     *
     * @param date дата
     * @return массив байт
     */
    public static byte[] encode(Date date) {
        byte[] data = new byte[3];
        data[0] = date.getDay().byteValue(); //дд
        data[1] = date.getMonth().byteValue(); //мм
        // Years outside 2000..2255 wrap when cast to one byte.
        data[2] = (byte) (date.getYear() - 2000); //гг
        return data;
    }

    /**
     * Кодирование суммы. Если сумма = null, то 0.00
     *
     * @param amount     сумма
     * @param lengthBits длина сгенерированного выходного сообщения в байтах
     * @return массив байт
     */
    public static byte[] encodeAmount(BigDecimal amount, int lengthBits) {
        if (amount == null) amount = BigDecimal.ZERO;
        // Amount in kopecks: 12.345 becomes 1235, then written in lengthBits little-endian bytes.
        return encode(amount.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_HALF_UP).longValue(), lengthBits);
    }

    /**
     * Кодирование количества.
     *
     * @param quantity   количество
     * @param lengthBits длина сгенерированного выходного сообщения в байтах
     * @return массив байт
     */
    public static byte[] encodeQuantity(BigDecimal quantity, int lengthBits) {
        if (quantity == null) quantity = BigDecimal.ZERO;
        // Quantity in thousandths: 1.5 becomes 1500.
        return encode(quantity.multiply(new BigDecimal("1000")).setScale(0, BigDecimal.ROUND_HALF_UP).longValue(), lengthBits);
    }

    /**
     * Кодирование времени
     *
     * @param time время
     * @return массив байт
     */
    public static byte[] encode(Time time) {
        byte[] data = new byte[3];
        data[0] = time.getHour().byteValue(); //чч
        data[1] = time.getMinute().byteValue(); //мм
        data[2] = time.getSecond().byteValue(); //cc
        return data;
    }

    /**
     * Кодирование строки cp1251
     *
     * @param value строка
     * @return массив байт
     */
    public static byte[] encode(String value) {
        return value.getBytes(CP_1251);
    }

    /**
     * Кодирование строки cp1251
     *
     * @param value строка
     * @param size  максимальна длина сгенерированного сообщения в байтах
     * @return массив байт
     */
    public static byte[] encode(String value, int size) throws IOException {
        byte[] bytes = encode(value);
        if (bytes.length < size) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(size);
            bos.write(bytes);
            // Shorter strings are padded with zero bytes up to size.
            bos.write(encode(0, size - bytes.length));
            return bos.toByteArray();
        } else if (bytes.length > size) {
            // Longer strings are cut to exactly size bytes.
            return Arrays.copyOf(bytes, size);
        }
        return bytes;
    }

    /**
     * Кодирование числового значения
     *
     * @param value      числовое значение
     * @param lengthBits длина сгенерированного выходного сообщения в байтах
     * @return массив байт
     */
    public static byte[] encode(long value, int lengthBits) {
        byte[] data = new byte[lengthBits];
        for (int i = 0; i < lengthBits; i++) {
            // Bytes beyond the width of the value are dropped silently; 300 in one byte becomes
            // 0x2C.
            data[i] = (byte) (value >> (i * 8));
        }
        return data;
    }
}
