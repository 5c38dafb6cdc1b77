/*
 * Holds a transaction reply parsed by Gson. Every value, including amount, date and time, stays a
 * string.
 */
package com.dorrania.skypos.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class TransactionResult {

    @SerializedName("Amount")
    String amount;

    /**
     * The SHA1 and expiry date values are parsed but have no getters in this class.
     */
    @SerializedName("SHA1")
    String sha1;

    @SerializedName("Code")
    String code;

    @SerializedName("Date")
    String transactionDate;

    @SerializedName("Expiry date")
    String expiryDate;

    @SerializedName("Host RC")
    String responseCode;

    @SerializedName("PAN")
    String pan;

    @SerializedName("RRN")
    String rrn;

    /**
     * Callers of getText must handle null.
     */
    @SerializedName("Text")
    @Nullable
    String text;

    @SerializedName("Time")
    String transactionTime;

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getPan() {
        return pan;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getRrn() {
        return rrn;
    }

    public String getText() {
        return text;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionTime() {
        return transactionTime;
    }
}
