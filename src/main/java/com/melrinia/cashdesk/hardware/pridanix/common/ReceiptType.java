/*
 * Gives each receipt kind, sales and purchases and their returns, its numeric code: 2, 3, 6 and 7.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum ReceiptType {
    SALE(2),
    SALE_RETURN(3),
    PURCHASE(6),
    PURCHASE_RETURN(7);

    private int code;

    ReceiptType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
