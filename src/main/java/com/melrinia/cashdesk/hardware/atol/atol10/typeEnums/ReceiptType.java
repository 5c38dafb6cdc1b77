/*
 * Supplies the text key for each receipt kind, including correction, cash-in, cash-out and
 * non-fiscal documents; there is no reverse lookup from text.
 */
package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

public enum ReceiptType {
    SELL("sell"),
    BUY("buy"),
    SELL_RETURN("sellReturn"),
    BUY_RETURN("buyReturn"),
    SELL_CORRECTION("sellCorrection"),
    BUY_CORRECTION("buyCorrection"),
    CASH_IN("cashIn"),
    CASH_OUT("cashOut"),
    NON_FISCAL("nonFiscal");

    private String strReceiptType;

    ReceiptType(String strReceiptType){
        this.strReceiptType = strReceiptType;
    }

    public String getStrReceiptType() {
        return strReceiptType;
    }
}
