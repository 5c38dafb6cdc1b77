/*
 * Copies results from a SETTAGS TLV buffer into the outgoing transaction. The command name is cut
 * off and the rest is parsed once. Each known tag that is present with data is converted and
 * passed to one transOut setter; absent tags leave the matching field untouched. Amounts use the
 * transaction's currency to place the decimal point, the entry mode is remapped according to the
 * inherited software kind, and the auth code is joined with its optional source character.
 * transOut must be set before parsing, since it is used without a null check whenever a tag is
 * found.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import com.ru.ingenico.android.arcus2.internal.tlv.IllegalTlvBufferException;
import com.ru.ingenico.android.arcus2.internal.tlv.PrimitiveTag;
import com.ru.ingenico.android.arcus2.internal.tlv.Tag;
import com.ru.ingenico.android.arcus2.internal.tlv.TlvParser;
import com.ru.ingenico.android.arcus2.internal.util.ArrayUtils;
import com.ru.ingenico.android.arcus2.internal.util.CurrencyUtil;
import com.ru.ingenico.android.arcus2.internal.util.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Currency;

/**
 * SETTAGS protocol command implementation
 * Puts data to transaction results from incoming TLV structure.
 *
 * Parsed tags are:
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;amount ({@link Transaction#setAmount(String amount)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;RRN ({@link Transaction#setTransactionReference(String)}</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;terminal id ({@link Transaction#setTerminalId(String)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;AID ({@link Transaction#setAID(String)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;application label ({@link Transaction#setApplicationLabel(String)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;TVR ({@link Transaction#setTVR(String)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;card type name ({@link Transaction#setCardBrandName(String)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;time ({@link Transaction#setTransactionTime(String)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;date ({@link Transaction#setTransactionDate(String)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;PAN ({@link Transaction#setMaskedPan(String)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;expiration date ({@link Transaction#setCardExpirationDate(String)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;receipt number ({@link Transaction#setReceiptNumber(int)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;original amount ({@link Transaction#setOriginalAmount(String)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;entry mode ({@link Transaction#setEntryMode(int)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;cardholder name ({@link Transaction#setCardholderName(String)})</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;auth code and its source ({@link Transaction#setAuthorizationCode(String)})</p>
 */

final class Settags extends Arcus2ProtocolCommand {

    public Settags() {
        super(CommandType.SETTAGS);
    }

    /**
     * Parses command data to out {@link Transaction} object
     * @param commandData TLV buffer from received command
     */

    @Override
    public void parseCommandData(byte[] commandData) {
        // The buffer starts at commandType.length(), so the leading command name never reaches the
        // TLV parser; data exactly as long as the name gives an empty buffer, and shorter data
        // makes copyOfRange throw.
        byte[] buffer = Arrays.copyOfRange(commandData, commandType.length(), commandData.length);
        TlvParser tlvParser = new TlvParser(buffer);
        // A1A1 is registered with the parser before process(), which must run before any getTag
        // call.
        tlvParser.addExtraTag(new PrimitiveTag("A1A1"));
        try {
            tlvParser.process();
        } catch (IllegalTlvBufferException e) {
            e.printStackTrace();
            return;
        }

        Tag tag = tlvParser.getTag(Arcus2TlvTag.TAG_AMOUNT);
        if (tag != null && tag.getRawData() != null) {
            String amount = TextUtils.hexToString(tag.getRawData());
            // Currency comes from transOut first; only when it is absent is the numeric code
            // looked up, and a code that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException out of this method.
            Currency currency = transOut.getCurrency();
            if (currency == null && transOut.getCurrencyCode() != null)
                currency = CurrencyUtil.getCurrency(Integer.valueOf(transOut.getCurrencyCode()));
            amount = TextUtils.insertAmountDecimalDot(amount, currency);
            transOut.setAmount(amount);
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_RRN);
        if (tag != null && tag.getRawData() != null) {
            // The RRN, application label, card type name and cardholder name pass through
            // skipNullElements and are decoded with the platform default charset, not CP1251.
            transOut.setTransactionReference(new String(ArrayUtils.skipNullElements(tag.getRawData())));
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_TERMINAL_ID);
        if (tag != null && tag.getRawData() != null) {
            // Bytes are trimmed by ArrayUtils.trim, then the text by String.trim; an id beginning
            // with lowercase "tms" is ignored, so the previous terminal id remains.
            String tid = new String(ArrayUtils.trim(tag.getRawData())).trim();
            if (!tid.startsWith("tms")) transOut.setTerminalId(tid);
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_AID);
        if (tag != null && tag.getRawData() != null) {
            // AID, TVR, time, date, PAN, expiration date and original amount are stored as the hex
            // text of their raw bytes rather than decoded as characters.
            transOut.setAID(TextUtils.hexToString(ArrayUtils.skipNullElements(tag.getRawData())));
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_APPLICATION_LABEL);
        if (tag != null && tag.getRawData() != null) {
            transOut.setApplicationLabel(new String(ArrayUtils.skipNullElements(tag.getRawData())));
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_TVR);
        if (tag != null && tag.getRawData() != null) {
            transOut.setTVR(TextUtils.hexToString(tag.getRawData()));
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_CARD_TYPE_NAME);
        if (tag != null && tag.getRawData() != null) {
            transOut.setCardBrandName(new String(ArrayUtils.skipNullElements(tag.getRawData())));
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_TIME);
        if (tag != null && tag.getRawData() != null) {
            transOut.setTransactionTime(TextUtils.hexToString(tag.getRawData()));
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_DATE);
        if (tag != null && tag.getRawData() != null) {
            transOut.setTransactionDate(TextUtils.hexToString(tag.getRawData()));
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_PAN);
        if (tag != null && tag.getRawData() != null) {
            transOut.setMaskedPan(TextUtils.hexToString(tag.getRawData()));
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_EXPIRATION_DATE);
        if (tag != null && tag.getRawData() != null) {
            transOut.setCardExpirationDate(TextUtils.hexToString(tag.getRawData()));
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_RECEIPT_NUMBER);
        if (tag != null && tag.getRawData() != null) {
            // Two bytes, low byte first, read as a signed short: 0x39 0x30 gives 0x3039 = 12345,
            // while 0xFF 0xFF gives -1. Fewer than two bytes makes getShort throw
            // BufferUnderflowException.
            transOut.setReceiptNumber(ByteBuffer.wrap(tag.getRawData()).order(ByteOrder.LITTLE_ENDIAN).getShort());
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_ORIGINAL_AMOUNT);
        if (tag != null && tag.getRawData() != null) {
            transOut.setOriginalAmount(TextUtils.hexToString(tag.getRawData()));
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_ENTRY_MODE);
        if (tag != null && tag.getRawData() != null) {
            // entry mode codes differ between terminal software kinds
            if (software == 0) {
                // Masking with 0xFF reads the first byte as 0..255. Example: 3 maps to 4 and 9
                // maps to 8, while 8 and anything above 9 fall to 0.
                switch (tag.getRawData()[0] & 0xFF) {
                    case 0:
                        transOut.setEntryMode(1);
                        break;
                    case 1:
                        transOut.setEntryMode(5);
                        break;
                    case 2:
                        transOut.setEntryMode(6);
                        break;
                    case 3:
                        transOut.setEntryMode(4);
                        break;
                    case 4:
                        transOut.setEntryMode(2);
                        break;
                    case 5:
                        transOut.setEntryMode(3);
                        break;
                    case 6:
                    case 7:
                        transOut.setEntryMode(7);
                        break;
                    case 9:
                        transOut.setEntryMode(8);
                        break;
                    default:
                        transOut.setEntryMode(0);
                }
            } else if (software == 1) {
                switch (tag.getRawData()[0] & 0xFF) {
                    // Without the 0xFF mask the byte 0x91 would read as -111 and never match this
                    // case; here both 0x07 and 0x91 map to 7.
                    case 0x07:
                    case 0x91:
                        transOut.setEntryMode(7);
                        break;
                    case 0x02:
                        transOut.setEntryMode(4);
                        break;
                    case 0x01:
                        transOut.setEntryMode(2);
                        break;
                    case 0x05:
                        transOut.setEntryMode(5);
                        break;
                    default:
                        transOut.setEntryMode(0);
                }
            }
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_CARDHOLDER_NAME);
        if (tag != null && tag.getRawData() != null) {
            transOut.setCardholderName(new String(ArrayUtils.skipNullElements(tag.getRawData())));
        }

        tag = tlvParser.getTag(Arcus2TlvTag.TAG_AUTH_CODE);
        if (tag != null && tag.getRawData() != null) {
            // The code is decoded with the platform default charset after ArrayUtils.trim; the
            // source tag is read only when the auth code tag is present.
            String authCode = new String(ArrayUtils.trim(tag.getRawData()));

            byte addChar = 0;
            tag = tlvParser.getTag(Arcus2TlvTag.TAG_AUTH_CODE_SOURCE);
            if (tag != null && tag.getRawData() != null) addChar = tag.getRawData()[0];
            // Only a positive byte is appended: zero and bytes 0x80..0xFF, which are negative as
            // Java bytes, are dropped. Example: code 123456 with source byte 0x31 becomes 1234561.
            if (addChar > 0) authCode += ((char) addChar);

            transOut.setAuthorizationCode(authCode);
        }
    }
}
