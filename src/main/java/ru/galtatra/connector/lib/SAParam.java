package ru.galtatra.connector.lib;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

/**
 * Fields of one exchange with the POS terminal, each kept under its id. On the wire (the body of a
 * PosExchange packet) each field is its id (1 byte), the length of its data (2 bytes, low byte
 * first) and the data; text is in the terminal's code page, numbers as decimal text.
 */
public class SAParam {

    private static final Charset CHARSET = Charset.forName("windows-1251");

    /**
     * Field ids; getValue() is the id byte on the wire.
     */
    public enum ID {
        /**
         * Ids are declared in ascending order, and EnumMap iterates in declaration order, so
         * fields go on the wire sorted by id.
         */
        SAF_TRX_AMOUNT(0),
        SAF_02_NOT_USED(2),
        SAF_TRX_CURRENCY_CODE(4),
        SAF_PAN(10),
        SAF_EXP_DATE(11),
        SAF_AUTH_CODE(13),
        SAF_RRN(14),
        SAF_RESULT(15),
        SAF_TRX_ORG_DATE_TIME(21),
        SAF_OPER_ID(25),
        SAF_TERMINAL_ID(27),
        SAF_TRACK1_DATA(30),
        SAF_TRACK2_DATA(31),
        SAF_TRACK3_DATA(32),
        SAF_CVV2_DATA(33),
        SAF_PIN_DATA(34),
        SAF_EMV_DATA(35),
        SAF_MAC(36),
        SAF_TRX_STATUS(39),
        SAF_CMD_MODE1(64),
        SAF_CMD_MODE2(65),
        SAF_FILE_DATA(70),
        SAF_DATA_MD5(71),
        SAF_PULSAR_TAGS(89),
        SAF_RECEIPT_DATA(90);

        private final int value;

        ID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search; gives null for an id not listed here, and init skips such fields.
         */
        static ID fromValue(int value) {
            for (ID id : values()) {
                if (id.value == value) {
                    return id;
                }
            }
            return null;
        }
    }

    /**
     * Keyed by the enum, so each id holds at most one field, and putting it again replaces the
     * data.
     */
    private final Map<ID, byte[]> fields = new EnumMap<>(ID.class);

    public boolean isEmpty() {
        return fields.isEmpty();
    }

    public boolean isEmpty(ID id) {
        return !fields.containsKey(id);
    }

    public void putBytes(ID id, byte[] data) {
        // Stores a copy, so later changes to the caller's array do not reach the wire form.
        fields.put(id, data.clone());
    }

    public void putString(ID id, String value) {
        // Characters the code page lacks are written as the charset's replacement byte.
        putBytes(id, value.getBytes(CHARSET));
    }

    public void putInteger(ID id, int value) {
        // 1000 is stored as the four bytes of the text "1000".
        putString(id, String.valueOf(value));
    }

    /** The field's data, or null when it is not set. */
    public byte[] getBytes(ID id) {
        byte[] data = fields.get(id);
        // Returns a copy; changing it does not change the field.
        return data == null ? null : data.clone();
    }

    public String getString(ID id) {
        byte[] data = fields.get(id);
        return data == null ? null : new String(data, CHARSET);
    }

    /** The field read as a decimal number; 0 when it is not set. */
    public int getInteger(ID id) {
        String value = getString(id);
        // Surrounding spaces are trimmed; any other non-digit text throws NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    /** Length of the wire form. */
    public int getSize() {
        int size = 0;
        for (byte[] data : fields.values()) {
            // Each field adds three header bytes: an amount "1000" takes 3 + 4 = 7 bytes.
            size += 3 + data.length;
        }
        return size;
    }

    /** Writes the wire form into buffer from offset on; the buffer must hold getSize() bytes there. */
    public void getBytes(byte[] buffer, int offset) throws Exception {
        // Checked once up front. A field over 65535 bytes still throws midway, after the fields
        // before it are already in buffer.
        if (buffer.length - offset < getSize()) {
            throw new Exception("buffer too small");
        }
        for (Map.Entry<ID, byte[]> field : fields.entrySet()) {
            byte[] data = field.getValue();
            if (data.length > 0xFFFF) {
                throw new Exception(field.getKey() + " too long");
            }
            buffer[offset++] = (byte) field.getKey().getValue();
            // The length is written low byte first: 300 bytes go out as 0x2C, 0x01.
            buffer[offset++] = (byte) (data.length & 0xFF);
            buffer[offset++] = (byte) ((data.length >> 8) & 0xFF);
            System.arraycopy(data, 0, buffer, offset, data.length);
            offset += data.length;
        }
    }

    /** Replaces the fields by those read from len bytes of wire form at offset; unknown ids are skipped. */
    public void init(byte[] buffer, int offset, int len) throws Exception {
        // Cleared first, so after a failure the object holds only the fields read before it.
        fields.clear();
        int end = offset + len;
        if (end > buffer.length) {
            throw new Exception("packet shorter than its length");
        }
        while (offset < end) {
            if (end - offset < 3) {
                throw new Exception("field header cut at " + offset);
            }
            int id = buffer[offset] & 0xFF;
            // Read back in the same order: 0x2C, 0x01 gives 300.
            int size = (buffer[offset + 1] & 0xFF) | ((buffer[offset + 2] & 0xFF) << 8);
            offset += 3;
            if (end - offset < size) {
                throw new Exception("field " + id + " cut at " + offset);
            }
            byte[] data = new byte[size];
            System.arraycopy(buffer, offset, data, 0, size);
            offset += size;
            // An unknown id's data is still stepped over, so the fields after it are read; a
            // repeated id keeps its last value.
            ID known = ID.fromValue(id);
            if (known != null) {
                fields.put(known, data);
            }
        }
    }
}
