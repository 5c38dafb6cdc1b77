/*
 * Static helpers for a byte protocol. They compute a hex XOR checksum and encode strings, dates
 * and numbers as cp866 bytes. They also split a received block into fields ended by the FS byte
 * (0x1C). The split is the shape the response classes' parseFields methods receive.
 */
package app.util.bytes;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class BytesUtils {

    // XOR of all bytes after the first, as two uppercase hex digits
    public static byte[] checksum(byte[] data) {
        byte result = 0;
        // Starting at index 1 skips the first byte. For example, {0x02, 0x31, 0x32} gives
        // 0x31^0x32 = 0x03, which becomes the bytes of "03".
        for (int i = 1; i < data.length; i++) {
            result ^= data[i];
        }
        return String.format("%02x", result & 0xFF).toUpperCase().getBytes();
    }

    public static byte[] toCp866Bytes(String s) {
        if (s != null) {
            return s.getBytes(Charset.forName("cp866"));
        } else {
            return null;
        }
    }

    public static boolean isBitSet(int index, long value) {
        // Index 0 is the lowest bit. For example, index 2 of value 5 is set.
        return (value >> index & 1) == 1;
    }

    public static byte[] dateToBytes(Date date) {
        // Six digits, day-month-two-digit-year, in the default time zone.
        return toCp866Bytes(new SimpleDateFormat("ddMMyy").format(date));
    }

    public static byte[] decimalToBytes(BigDecimal number) {
        return toCp866Bytes(number.toString());
    }

    public static byte[] integerToBytes(Integer number) {
        return toCp866Bytes(number.toString());
    }

    public static String[] readFields(int length, ByteArrayInputStream bais) {
        byte[] data = new byte[length];
        // If the stream holds fewer bytes, the rest of data stays zero and never forms a field.
        bais.read(data, 0, length);
        List<String> fields = new ArrayList<>();
        int fieldStart = 0;
        // Bytes after the last 0x1C are dropped. For example, "A",FS,"B" yields only ["A"], and a
        // block with no 0x1C yields an empty array.
        for (int i = 0; i < length; i++) {
            // 0x1C (FS) terminates each field
            if (data[i] == 0x1C) {
                // Each field is decoded as cp866 and trimmed, so padding spaces vanish and an
                // empty field becomes "".
                String field = new String(Arrays.copyOfRange(data, fieldStart, i), Charset.forName("cp866")).trim();
                fields.add(field);
                fieldStart = i + 1;
            }
        }
        return fields.toArray(new String[]{});
    }

}
