/*
 * Request parameters for a transaction, serialized by Gson under the keys shown. The amount
 * travels as text and the currency as a nested object.
 */
package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

public class TransactionParams {

    @SerializedName("Amount")
    private String amount;

    /**
     * Original amount, auth code and terminal ID have no setters here, so they stay null, and Gson
     * leaves null fields out by default.
     */
    @SerializedName("Amount original")
    private String amountOriginal;

    @SerializedName("AuthCode")
    private String authCode;

    @SerializedName("Currency")
    private Currency currency;

    @SerializedName("Operation")
    private String operation;

    @SerializedName("Rrn")
    private String rrn;

    @SerializedName("Terminal ID")
    private String terminalId;


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public static class Currency {

        @SerializedName("Code")
        Integer code;

        @SerializedName("Exp")
        Integer exponent;

        @SerializedName("Name")
        String name;

        /**
         * Argument order is code, name, exponent, which differs from the field order. Swapping the
         * two Integers still compiles.
         */
        public Currency(Integer code, String name, Integer exponent) {
            this.code = code;
            this.name = name;
            this.exponent = exponent;
        }
    }
}
