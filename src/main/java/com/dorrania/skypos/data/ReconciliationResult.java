/*
 * Holds a reconciliation reply parsed by Gson, with date and time kept as unparsed strings.
 */
package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

public class ReconciliationResult {

    @SerializedName("Code")
    String code;

    @SerializedName("Date")
    String transactionDate;

    /**
     * The JSON key contains a space, so it only matches through this annotation.
     */
    @SerializedName("Host RC")
    String responseCode;

    /**
     * tmsResult has no getter in this class.
     */
    @SerializedName("TMS")
    String tmsResult;

    @SerializedName("Text")
    String text;

    @SerializedName("Time")
    String transactionTime;

    public String getCode() {
        return code;
    }

    public String getResponseCode() {
        return responseCode;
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
