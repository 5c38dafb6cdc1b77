package app.hardware.frame;

import app.util.hex.HexUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Codec of the port protocol frames (app.hardware.command, fiscal.response):
 * SOH, LEN, frame number, command code, fields, ENQ (5), checksum, ETX. LEN, the command code and
 * the checksum are four ASCII hex digits each; LEN carries the count of bytes from LEN up to ENQ
 * plus 0x20, as HardwareCommand writes it. Fields are CP866 text, each ended by TAB (9).
 */
public final class HexUtil2 {

    public static final byte FIELD_SEPARATOR = 9;
    private static final int LENGTH_BIAS = 0x20;
    private static final Charset CP866 = Charset.forName("cp866");

    private HexUtil2() {
    }

    private static void writeHex4(int value, OutputStream out) throws IOException {
        // Masked to 16 bits and upper case, e.g. 0x12345 gives "2345" and 42 gives "002A".
        out.write(String.format("%04X", value & 0xFFFF).getBytes(StandardCharsets.US_ASCII));
    }

    private static int parseHex4(byte[] bytes) {
        // Bytes that are not hex digits throw NumberFormatException.
        return Integer.parseInt(new String(bytes, StandardCharsets.US_ASCII), 16);
    }

    public static void writeLength(int length, OutputStream out) throws IOException {
        // Written as given; the 0x20 bias must already be in length.
        writeHex4(length, out);
    }

    /** The byte count that LEN stands for, its 0x20 bias taken off. */
    public static int decodeLength(byte[] bytes) {
        // E.g. "0045" gives 0x45 - 0x20 = 37.
        return parseHex4(bytes) - LENGTH_BIAS;
    }

    /** The code as it is listed, e.g. "002A". */
    public static void writeCommandCode(String code, OutputStream out) throws IOException {
        out.write(code.getBytes(StandardCharsets.US_ASCII));
    }

    public static String decodeCommand(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    /** Sum of all bytes of data, modulo 0x10000, as four hex digits. */
    public static void writeChecksum(byte[] data, OutputStream out) throws IOException {
        writeHex4(checksum(data), out);
    }

    public static int checksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            // Bytes count as unsigned, e.g. 0xFF and 0x02 give 0x0101.
            sum += b & 0xFF;
        }
        return sum & 0xFFFF;
    }

    /** A field: CP866 text and the separator; null gives an empty field. */
    public static byte[] encodeField(String value) {
        // A TAB inside the text would end the field early and split it in two when read back.
        byte[] text = value == null ? new byte[0] : value.getBytes(CP866);
        // E.g. "AB" gives 41 42 09; null or "" gives the lone 09.
        byte[] field = Arrays.copyOf(text, text.length + 1);
        field[text.length] = FIELD_SEPARATOR;
        return field;
    }

    /** Amount with two decimals and a dot, e.g. 12.5 gives "12.50". */
    public static String formatAmount(BigDecimal amount) {
        // HALF_UP rounding, e.g. 1.005 gives "1.01" and 7 gives "7.00".
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The fields of the data part, each without its separator. */
    public static List<byte[]> splitFields(byte[] data) {
        List<byte[]> fields = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == FIELD_SEPARATOR) {
                fields.add(Arrays.copyOfRange(data, start, i));
                start = i + 1;
            }
        }
        // A last field without its separator is kept. Data ending in a separator adds no empty
        // field, e.g. 41 09 09 42 gives "A", "", "B".
        if (start < data.length) {
            fields.add(Arrays.copyOfRange(data, start, data.length));
        }
        return fields;
    }

    public static String decodeString(byte[] field) {
        return new String(field, CP866);
    }

    /** An empty field gives null. */
    public static Integer decodeInteger(byte[] field) {
        String text = decodeString(field).trim();
        // Surrounding spaces are trimmed. Any other non-digit text throws NumberFormatException.
        return text.isEmpty() ? null : Integer.valueOf(text);
    }

    /** Bytes for the trace: hex pairs separated by spaces. */
    public static String bytesToString(byte[] data) {
        return data == null ? "" : HexUtils.toHexWithSeparator(data, " ");
    }
}
