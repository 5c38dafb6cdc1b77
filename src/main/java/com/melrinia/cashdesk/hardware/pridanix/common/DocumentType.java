/*
 * Lists the document types, each carrying an integer from 1 to 7 that is stored as its mask and
 * returned through getMask.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum DocumentType {
    SERVICE(1),
    SALE(2),
    SALE_RETURN(3),
    ENTRY_CASH(4),
    PAY_CASH(5),
    PURCHASE(6),
    PURCHASE_RETURN(7);

    private final int mask;

    private DocumentType(Integer maskValue) {
        mask = maskValue;
    }

    public int getMask() {
        return mask;
    }
}
