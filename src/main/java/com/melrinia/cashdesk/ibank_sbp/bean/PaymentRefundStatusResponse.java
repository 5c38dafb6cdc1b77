/*
 * Models the refund-status reply as just a description and a response code; the outcome must be
 * read from those two fields, since there is no status enum or data object here.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class PaymentRefundStatusResponse {
    private String description;
    private Long responseCode;

    public String getDescription() {
        return description;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    public PaymentRefundStatusResponse setDescription(String description) {
        this.description = description;
        return this;
    }

    public PaymentRefundStatusResponse setResponseCode(Long responseCode) {
        this.responseCode = responseCode;
        return this;
    }
}
