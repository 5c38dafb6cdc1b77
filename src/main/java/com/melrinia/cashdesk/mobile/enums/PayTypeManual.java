/*
 * Payment methods, each with its printed label and a numeric value from 0 to 4 in declaration
 * order.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum  PayTypeManual {

    CASH("НАЛИЧНЫМИ",0),
    CARD("ЭЛЕКТРОННЫМИ",1),
    BANK("ПОСЛЕДУЮЩАЯ ОПЛАТА(КРЕДИТ)",2),
    VOUCHER("ПРЕДВАРИТЕЛЬНАЯ ОПЛАТА(АВАНС)",3),
    TARE("ИНАЯ ФОРМА ОПЛАТЫ",4);

    private String description;
    /**
     * The value happens to equal ordinal(), but only getValue ties a constant to its number, and
     * reordering constants would not change it.
     */
    private int value;

    PayTypeManual(String description, int value) {
        this.description = description;
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public int getValue() {
        return value;
    }
}
