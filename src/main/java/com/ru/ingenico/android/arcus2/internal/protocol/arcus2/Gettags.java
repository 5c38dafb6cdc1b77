package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import com.ru.ingenico.android.arcus2.internal.tlv.PrimitiveTag;
import com.ru.ingenico.android.arcus2.internal.tlv.TlvBuilder;
import com.ru.ingenico.android.arcus2.internal.util.TextUtils;

/**
 * GETTAGS protocol command implementation
 * <p>Input data is taken from incoming {@link Transaction} object.</p>
 *
 * <p>Creates such response:</p>
 *  <p>&nbsp;&nbsp;&nbsp;&nbsp;tag 9F02 - request amount parameter from {@link Transaction#getAmount()}</p>
 *  <p>&nbsp;&nbsp;&nbsp;&nbsp;tag 1F07 - transaction original amount parameter {@link Transaction#getOriginalAmount()}</p>
 *  <p>&nbsp;&nbsp;&nbsp;&nbsp;tags 1F26 and 1F06 - transaction receipt number parameter {@link Transaction#getReceiptNumber()}</p>
 *  <p>&nbsp;&nbsp;&nbsp;&nbsp;terminal id tag - terminal id for transaction {@link Transaction#getTerminalId()}</p>
 *  <p>&nbsp;&nbsp;&nbsp;&nbsp;RRN tag - transaction reference number ({@link Transaction#getTransactionReference()})</p>
 *  <p>&nbsp;&nbsp;&nbsp;&nbsp;auth code tags - approval code and its source ({@link Transaction#getAuthorizationCode()})</p>
 */

final class Gettags extends Arcus2ProtocolCommand {

    public Gettags() {
        super(CommandType.GETTAGS);
    }

    /**
     *
     * @return TLV buffer with tags taken from received {@link Transaction}, or ERROR response if there is none.
     */

    @Override
    public byte[] getResponse() {
        // Without an incoming transaction there is nothing to report.
        if (transIn == null) return RESPONSE_ERROR;
        TlvBuilder builder = new TlvBuilder();

        // All non-digits are stripped, so "12.50" becomes "1250", written into 6 bytes padded on
        // the left with zeros.
        String amount = transIn.getAmount() == null ? "" : transIn.getAmount().replaceAll("[^\\d]", "");
        PrimitiveTag tag = new PrimitiveTag("9F02");
        tag.setRawData(TextUtils.stringToHexWithPadding(amount, (byte) 0, TextUtils.DIRECTION_LEFT, 6));
        builder.addTag(tag);

        // Only dots are removed here, unlike the amount, which drops every non-digit.
        String origAmount = android.text.TextUtils.isEmpty(transIn.getOriginalAmount()) ? "" :transIn.getOriginalAmount().replace(".", "");
        tag = new PrimitiveTag("1F07");
        tag.setRawData(TextUtils.stringToHexWithPadding(origAmount, (byte) 0, TextUtils.DIRECTION_LEFT, 6));
        builder.addTag(tag);
        
        // Zero means no receipt number, and both tags are then left out.
        if (transIn.getReceiptNumber() != 0) {
            int receiptNumber = transIn.getReceiptNumber();
            tag = new PrimitiveTag("1F26");
            byte[] bytes = new byte[2];
            // Little-endian in two bytes: 300 gives 0x2C, 0x01. Values above 65535 lose their high
            // bits.
            bytes[0] = (byte) ( receiptNumber % 0x100 & 0xFF);
            bytes[1] = (byte) (receiptNumber / 0x100 & 0xFF);
            tag.setRawData(bytes);
            builder.addTag(tag);

            // The same two bytes are sent again under the second tag.
            tag = new PrimitiveTag("1F06");
            bytes = new byte[2];
            bytes[0] = (byte) ( receiptNumber % 0x100 & 0xFF);
            bytes[1] = (byte) (receiptNumber / 0x100 & 0xFF);
            tag.setRawData(bytes);
            builder.addTag(tag);
        }
        
        String terminalId = transIn.getTerminalId();
        if (!android.text.TextUtils.isEmpty(terminalId)) {
            tag = new PrimitiveTag(Arcus2TlvTag.TAG_TERMINAL_ID);
            tag.setRawData(transIn.getTerminalId().getBytes());
            builder.addTag(tag);
        }
        
        String rRef = transIn.getTransactionReference();
        // RRN is sent only when it is exactly 12 digits; anything else is left out.
        if (!android.text.TextUtils.isEmpty(rRef) && rRef.length() == 12 && rRef.matches("\\d{12}")) {
            tag = new PrimitiveTag(Arcus2TlvTag.TAG_RRN);
            tag.setRawData(transIn.getTransactionReference().getBytes());
            builder.addTag(tag);
        }

        String authCode = transIn.getAuthorizationCode();

        if (!android.text.TextUtils.isEmpty(authCode)) {
            // The eighth character, when present, is sent separately as the code's source.
            if (authCode.length() > 7) {
                tag = new PrimitiveTag(Arcus2TlvTag.TAG_AUTH_CODE_SOURCE);
                tag.setRawData(new byte[]{authCode.getBytes()[7]});
                builder.addTag(tag);
            }
            tag = new PrimitiveTag(Arcus2TlvTag.TAG_AUTH_CODE);
            // The first six characters form the code; a code shorter than six is sent whole.
            tag.setRawData(authCode.substring(0, Math.min(6, authCode.length())).getBytes());
            builder.addTag(tag);
        }

        return builder.asByteArray();
    }
}
