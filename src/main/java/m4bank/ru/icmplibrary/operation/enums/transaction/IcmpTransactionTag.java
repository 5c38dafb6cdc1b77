package m4bank.ru.icmplibrary.operation.enums.transaction;

import m4bank.ru.icmplibrary.operation.emv.tlv.HexUtil;

/**
 * BER-TLV tags of the terminal's requests and answers, as upper-case hex. A request is the
 * constructed REQUEST, an answer the constructed RESPONSE, each holding primitive tags; where EMV
 * names the value (CVM results, cardholder name, authorisation and response codes, terminal id,
 * date and time) its EMV tag is used.
 */
public enum IcmpTransactionTag {
    /**
     * E0 and E1 have bit 0x20 set, which marks them as constructed. They wrap the primitive tags
     * of a request or an answer.
     */
    REQUEST("E0"),
    RESPONSE("E1"),
    /**
     * The low five bits of DF are all set, so each DFxx tag takes a second byte and is two bytes
     * long.
     */
    REQUEST_TYPE("DF01"),
    REQUEST_MERCHANT_ID("DF02"),
    /** The reference (RRN) of the operation, text. */
    REFERENCE_TRANSACTION("DF03"),
    TRANSACTION_STATUS_BY_UNICAL_NUMBER("DF04"),
    /** 0 when the operation succeeded. */
    RESPONSE_STATUS_CODE("DF05"),
    /** The card's first digits, BCD. */
    RESPONSE_CARD_BIN("DF06"),
    /** The masked card number, text. */
    RESPONSE_MASKED_PAN("DF07"),
    RESPONSE_CARD_TECHNOLOGY("DF08"),
    RESPONSE_PAYMENT_SYSTEM_NAME("DF09"),
    RESPONSE_EXPIRE_DATE("DF0A"),
    RESPONSE_TRANSACTION_NUMBER("DF0B"),
    /** The terminal ids of the merchant group, 8 characters each. */
    RESPONSE_TERMINAL_IG_GROUP("DF0C"),
    RESPONSE_CVM_RESULT("9F34"),
    RESPONSE_CARDHOLDER_NAME("5F20"),
    RESPONSE_AUTHORIZED_CODE("89"),
    RESPONSE_HOST_RESULT_CODE("8A"),
    RESPONSE_TERMINAL_ID("9F1C"),
    /** YYMMDD, BCD. */
    RESPONSE_TRANSACTION_DATE("9A"),
    /** HHMMSS, BCD. */
    RESPONSE_TRANSACTION_TIME("9F21");

    private final String codeTag;

    IcmpTransactionTag(String codeTag) {
        this.codeTag = codeTag;
    }

    public String getCodeTag() {
        return codeTag;
    }

    /**
     * These are the raw tag bytes for encoding. "DF01" gives 0xDF 0x01, and "89" gives the single
     * byte 0x89.
     */
    public byte[] getByteTag() {
        return HexUtil.parseHex(codeTag);
    }
}
