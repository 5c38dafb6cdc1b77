/*
 * Collects the outcome of one transaction of a fixed TransactionType. Code in the same package
 * fills the package-private fields, and callers read them through the getters.
 */
package com.dorrania.ingenicopos;

import com.dorrania.skypos.TransactionType;

import java.math.BigDecimal;
import java.util.Date;

public class TransactionResponse {

    private final TransactionType type;
    String responseCode;
    String authCode;
    String rrn;
    Date date;
    BigDecimal amount;
    boolean completed = false;
    /**
     * Package code can append to this directly; callers get the text through getLog.
     */
    StringBuilder log = new StringBuilder();

    TransactionResponse(TransactionType type) {
        this.type = type;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getAuthCode() {
        return authCode;
    }

    public Date getDate() {
        return date;
    }

    public String getLog() {
        return log.toString();
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getRrn() {
        return rrn;
    }

    public TransactionType getType() {
        return type;
    }

    /**
     * Success means response code "00" or "000"; a null or any other code counts as failure.
     */
    public boolean isSuccessful() {
        return "00".equals(responseCode) || "000".equals(responseCode);
    }

    @Override
    public String toString() {
        return "{" +
                "type: " + type +
                ", rc: " + responseCode +
                '}';
    }
}
