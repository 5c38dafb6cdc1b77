/*
 * Maps four receipt kinds to codes 1 to 4, held as long values.
 */
package com.melrinia.cashdesk.hardware.prinetec.enums;

public enum ReceiptType {

    SALE(0x01),
    SALE_RETURN(0x02),
    PURCHASE(0x03),
    PURCHASE_RETURN(0x04);

    public final long code;

    ReceiptType(long code) {
        this.code = code;
    }

    /**
     * Linear scan of values() that returns null for any code outside 1 to 4, such as 0, rather
     * than throwing.
     */
    public static ReceiptType fromCode(long code) {
        for (ReceiptType type : values()) {
            if(type.code == code) {
                return type;
            }
        }
        return null;
    }
}
