/*
 * Gives the four receipt kinds the codes 1 through 4, in declaration order.
 */
package com.melrinia.cashdesk.hardware.afp.common;

public enum ReceiptType {
    SALE(1),
    SALE_RETURN(2),
    PURCHASE(3),
    PURCHASE_RETURN(4);

    public final int code;

    ReceiptType(int code) {
        this.code = code;
    }
}
