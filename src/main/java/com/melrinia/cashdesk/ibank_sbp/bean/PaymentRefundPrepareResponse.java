/*
 * Wraps the refund-prepare reply: a data object plus a description and a numeric response code.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class PaymentRefundPrepareResponse {
    /**
     * Null until setData is called or the converter fills it, so check it before reading operId.
     */
    private PaymentRefundPrepareResponseData data;
    private String description;
    /**
     * This is a boxed Long, so an absent code reads as null, not 0.
     */
    private Long responseCode;

    public PaymentRefundPrepareResponseData getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    public PaymentRefundPrepareResponse setData(PaymentRefundPrepareResponseData data) {
        this.data = data;
        return this;
    }

    public PaymentRefundPrepareResponse setDescription(String description) {
        this.description = description;
        return this;
    }

    public PaymentRefundPrepareResponse setResponseCode(Long responseCode) {
        this.responseCode = responseCode;
        return this;
    }
}
