/*
 * Assigns each document type a value, running 1 to 8 consecutively, so two values can share bits,
 * such as 3 and 1.
 */
package com.melrinia.cashdesk.hardware.afp.common;

public enum DocumentType {
    SERVICE(1),
    SALE(2),
    SALE_RETURN(3),
    ENTRY_CASH(4),
    PAY_CASH(5),
    PURCHASE(6),
    PURCHASE_RETURN(7),
    CORRECTION(8);

    private final int mask;

    DocumentType(Integer mask) {
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }
}
