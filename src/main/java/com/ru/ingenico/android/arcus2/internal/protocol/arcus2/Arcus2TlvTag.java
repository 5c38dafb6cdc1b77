/*
 * Constant holder for the TLV tags of the Arcus2 protocol, each a PrimitiveTag built from its hex
 * tag string. TAGS collects all twenty-five constants in one array so they can be iterated as a
 * set. The private constructor prevents instances.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import com.ru.ingenico.android.arcus2.internal.tlv.PrimitiveTag;
import com.ru.ingenico.android.arcus2.internal.tlv.Tag;

/**
 * Tag list for ARCUS2 protocol.
 */
final class Arcus2TlvTag {
    
    /**
     * Tag strings are hex and come in two-byte forms such as 9F02 and one-byte forms such as 89.
     * Tags such as 9F02, 5A, 95 and 5F24 reuse the EMV tag numbers for the same card and amount
     * data.
     */
    public final static PrimitiveTag TAG_AMOUNT = new PrimitiveTag("9F02");  // AMOUNT
    public final static PrimitiveTag TAG_ORIGINAL_AMOUNT = new PrimitiveTag("1F07");        // Orig Amount
    public final static PrimitiveTag TAG_RECEIPT_NUMBER = new PrimitiveTag("1F06");
    public final static PrimitiveTag TAG_TERMINAL_ID = new PrimitiveTag("9F1C");        // TerminalID
    public final static PrimitiveTag TAG_RRN = new PrimitiveTag("1F03");        // RRN
    public final static PrimitiveTag TAG_AUTH_CODE = new PrimitiveTag("89");
    public final static PrimitiveTag TAG_AUTH_CODE_SOURCE = new PrimitiveTag("1F2D");

    /**
     * Commission and discount values and their flags get separate tags.
     */
    public final static PrimitiveTag TAG_COMMISSION = new PrimitiveTag("1F49");
    public final static PrimitiveTag TAG_COMMISSION_FLAG = new PrimitiveTag("1F68");
    public final static PrimitiveTag TAG_DISCOUNT_FLAG = new PrimitiveTag("1F69");

    public final static PrimitiveTag TAG_COMMISSION_AMOUNT = new PrimitiveTag("1F56");

    public final static PrimitiveTag TAG_AID = new PrimitiveTag("4F");              // AID
    public final static PrimitiveTag TAG_APPLICATION_LABEL = new PrimitiveTag("50"); // Application Label
    public final static PrimitiveTag TAG_TVR = new PrimitiveTag("95");              // TVR
    public final static PrimitiveTag TAG_CARD_TYPE_NAME = new PrimitiveTag("1F26"); // Card Type Name
    public final static PrimitiveTag TAG_TIME = new PrimitiveTag("1F08");
    public final static PrimitiveTag TAG_DATE = new PrimitiveTag("1F09");
    public final static PrimitiveTag TAG_PAN = new PrimitiveTag("5A");              // PAN
    public final static PrimitiveTag TAG_EXPIRATION_DATE = new PrimitiveTag("5F24");    // Expiration date
    public final static PrimitiveTag TAG_TRACK1 = new PrimitiveTag("1F70");
    public final static PrimitiveTag TAG_MERCHANT = new PrimitiveTag("1F47");
    /**
     * A1A1 carries the encrypted-data field and is listed in TAGS like the rest.
     */
    public final static PrimitiveTag TAG_ENC_DATA = new PrimitiveTag("A1A1");
    public final static PrimitiveTag TAG_CARDHOLDER_NAME = new PrimitiveTag("5F20");
    public final static PrimitiveTag TAG_PIN_ENTERED_FLAG = new PrimitiveTag("1F61");
    public final static PrimitiveTag TAG_ENTRY_MODE = new PrimitiveTag("9F39");

    /**
     * Holds every constant declared above, in declaration order. A new tag must also be added
     * here, or it is declared but left out of the set.
     */
    public final static Tag TAGS[] = { TAG_AMOUNT,
            TAG_ORIGINAL_AMOUNT, TAG_RECEIPT_NUMBER, TAG_TERMINAL_ID, TAG_RRN, TAG_AUTH_CODE,
            TAG_AUTH_CODE_SOURCE, TAG_COMMISSION, TAG_COMMISSION_FLAG, TAG_DISCOUNT_FLAG,
            TAG_COMMISSION_AMOUNT, TAG_AID, TAG_APPLICATION_LABEL, TAG_TVR, TAG_CARD_TYPE_NAME,
            TAG_TIME, TAG_DATE, TAG_PAN, TAG_EXPIRATION_DATE, TAG_TRACK1, TAG_MERCHANT, TAG_ENC_DATA,
            TAG_CARDHOLDER_NAME, TAG_PIN_ENTERED_FLAG, TAG_ENTRY_MODE };

    /**
     * Private, so the class serves only as a namespace for the tag constants.
     */
    private Arcus2TlvTag() {
        // forbid to create instances
    }

}
