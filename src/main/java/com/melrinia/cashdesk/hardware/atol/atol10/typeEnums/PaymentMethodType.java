/*
 * Gives the text key for each payment method; only the constant-to-text direction is provided, so
 * incoming text cannot be parsed here.
 */
package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

public enum PaymentMethodType {
    FULL_PREPAYMENT("fullPrepayment"),
    PREPAYMENT("prepayment"),
    ADVANCE("advance"),
    FULL_PAYMENT("fullPayment"),
    PARTIAL_PAYMENT("partialPayment"),
    CREDIT("credit"),
    CREDIT_PAYMENT("creditPayment");

    private String strPaymentMethodType;

    PaymentMethodType(String strPaymentMethodType){
        this.strPaymentMethodType = strPaymentMethodType;
    }

    public String getStrPaymentMethodType() {
        return strPaymentMethodType;
    }
}
