/*
 * Decodes a tag-length-value byte buffer into a TlvTransactionStruct. parse loops over the buffer
 * and, for each entry, calls readTag, then readLength, then reads the value. It stores the value
 * by matching the tag against the TlvTransactionStruct constants and converting it with the text,
 * hex, amount, date and little-endian helpers. Tags it does not match are read and dropped. Any
 * failure is logged and makes parse return null rather than a partly filled struct.
 */
package com.dorrania.ingenicopos;

import app.util.hex.HexUtils;
import app.log.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

class TlvParser2 {

    /**
     * Text values (RRN, auth code, client, terminal ID) are decoded with this single-byte Cyrillic
     * code page.
     */
    private static final Charset windows1251 = Charset.forName("windows-1251");

    /**
     * Reads the digit string as a whole number of minor units and puts two digits after the point,
     * so "12345" becomes 123.45. Non-digit input throws NumberFormatException, which parse
     * catches.
     */
    private BigDecimal parseAmount(String source) {
        return new BigDecimal(BigInteger.valueOf(Long.parseLong(source)), 2);
    }

    /**
     * Expects fourteen digits (year, month, day, hour, minute, second), read in the device's
     * default time zone. Unparsable text is logged and yields null, so the struct's datetime stays
     * null.
     */
    private Date parseDate(String source) {
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        try {
            return df.parse(source);
        } catch (ParseException e) {
            Logger2.error(e);
            return null;
        }
    }

    // Little-endian byte order
    private Long bytesToLong(byte[] bytes) {
        // Byte i contributes at bit 8*i, so {0x34, 0x12} gives 0x1234 = 4660. Masking with 0xff
        // stops negative bytes from sign-extending.
        long value = 0;
        for (int i = 0; i < bytes.length; i++) {
            value += ((long) bytes[i] & 0xffL) << (8 * i);
        }
        return value;
    }

    // BER length: 0x81..0x84 announce 1..4 following length bytes
    private int readLength(InputStream is) throws IOException {
        // A first byte outside 129..132 is the length itself, including values from 128 up such as
        // 0xA1 = 161, which parse relies on for the cryptogram. The multi-byte forms are read
        // big-endian through the signed BigInteger. So 0x82 0x01 0x00 gives 256, but a leading
        // byte of 0x80 or more gives a negative length that parse rejects.
        int length = is.read();
        if (length == -1) {
            throw new IOException("Can not read length");
        }
        if (length == 129) {
            length = is.read();
            if (length == -1) {
                throw new IOException("Can not read length");
            }
        } else if (length == 130) {
            byte[] bytes = new byte[2];
            // ByteArrayInputStream.read returns fewer bytes, or -1, when the buffer is nearly used
            // up, so a short count means the length field is cut off.
            if (is.read(bytes) < 2) {
                throw new IOException("Can not read length");
            }
            length = new BigInteger(bytes).intValue();
        } else if (length == 131) {
            byte[] bytes = new byte[3];
            if (is.read(bytes) < 3) {
                throw new IOException("Can not read length");
            }
            length = new BigInteger(bytes).intValue();
        } else if (length == 132) {
            byte[] bytes = new byte[4];
            if (is.read(bytes) < 4) {
                throw new IOException("Can not read length");
            }
            length = new BigInteger(bytes).intValue();
        }
        return length;
    }

    private byte[] readTag(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // End of input before a tag returns null, which is how parse knows to stop.
        int oneByte = is.read();
        if (oneByte == -1) {
            return null;
        }
        os.write(oneByte);

        // When the low five bits of the first byte are all set, more tag bytes follow, each with
        // bit 0x80 set except the last. So 0x9F 0x02 stops after 0x02, while 0x89 is a whole tag.
        // If input ends inside a tag, write(-1) stores 0xFF and the loop ends.
        if ((os.toByteArray()[0] & (byte) 0x1F) == (byte) 0x1F) {
            oneByte = is.read();
            os.write(oneByte);
            while (oneByte != -1 && (byte) (oneByte & (byte) 0x80) == (byte) 0x80) {
                oneByte = is.read();
                os.write(oneByte);
            }
            return os.toByteArray();
        } else {
            return os.toByteArray();
        }
    }

    TlvTransactionStruct parse(byte[] buffer) {
        Logger2.tag("TlvParser").info("read TlvTransactionStruct");
        TlvTransactionStruct struct = new TlvTransactionStruct();
        try {
            InputStream is = new ByteArrayInputStream(buffer);
            while (true) {
                byte[] tag = readTag(is);
                if (tag == null) {
                    break;
                }
                // A lone zero byte is treated as padding between entries and has no length or
                // value.
                if (Arrays.equals(tag, new byte[]{0})) {
                    continue;
                }
                int length = readLength(is);
                byte[] data;
                // This form applies only when the tag is 0xA1 and its length byte is also 0xA1.
                // The real size then comes from the next byte, which is signed, so a prefix of
                // 0x80 or more gives a negative array size that throws and makes parse return
                // null.
                if (Arrays.equals(tag, TlvTransactionStruct.TLV_CRYPTOGRAM) && length == 0xA1) {
                    // Cryptogram carries its own one-byte length prefix
                    data = new byte[1];
                    is.read(data);
                    int len = data[0];
                    data = new byte[len];
                    is.read(data);
                    struct.setCryptogram(data);
                } else {
                    // Rejects negative lengths and any value running past the buffer, so each read
                    // below fills the whole array and the next tag starts right after it.
                    if (length < 0 || length > is.available()) {
                        throw new IOException("Invalid length " + length);
                    }
                    data = new byte[length];
                    is.read(data);
                    // Tags not matched in this chain, including the reserved ones, are consumed
                    // and ignored, which keeps the stream aligned.
                    if (Arrays.equals(tag, TlvTransactionStruct.TLV_RRN)) {
                        struct.setRrn(new String(data, windows1251));
                    } else if (Arrays.equals(tag, TlvTransactionStruct.TLV_AUTH_CODE)) {
                        struct.setAuthCode(new String(data, windows1251));
                    } else if (Arrays.equals(tag, TlvTransactionStruct.TLV_CARD)) {
                        // The card number is kept as hex text with every D replaced by #.
                        String card = HexUtils.toHex(data);
                        if (card != null) {
                            card = card.replaceAll("D", "#");
                        }
                        struct.setCard(card);
                    } else if (Arrays.equals(tag, TlvTransactionStruct.TLV_CLIENT)) {
                        struct.setClient(new String(data, windows1251).trim());
                    } else if (Arrays.equals(tag, TlvTransactionStruct.TLV_CHECK)) {
                        // The check value is stored little-endian, unlike the multi-byte length
                        // fields.
                        struct.setCheck(bytesToLong(data));
                    } else if (Arrays.equals(tag, TlvTransactionStruct.TLV_TID)) {
                        struct.setTid(new String(data, windows1251));
                    } else if (Arrays.equals(tag, TlvTransactionStruct.TLV_DATETIME)) {
                        // The hex text of the date bytes is handed to parseDate as its digit
                        // string.
                        struct.setDatetime(parseDate(HexUtils.toHex(data)));
                    } else if (Arrays.equals(tag, TlvTransactionStruct.TLV_AMOUNT)) {
                        // A bad amount is only logged; the rest of the buffer is still parsed and
                        // amount stays null.
                        try {
                            String amount = HexUtils.toHex(data);
                            struct.setAmount(parseAmount(amount));
                        } catch (NumberFormatException e) {
                            Logger2.warn("Can't parse amount");
                        }
                    }
                }
            }

            // Reached only after readTag hits the end of the buffer.
            return struct;
        } catch (IOException e) {
            Logger2.tag("TlvParser").error("IOException %s", e.getMessage());
        } catch (Exception e) {
            Logger2.tag("TlvParser").error("Exception " + e + " " + e.getMessage());
        }
        return null;
    }
}
