/*
 * Models the refund-commit reply, which holds only a description and a boxed response code that
 * stays null when unset; there is no data object.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class PaymentRefundResponse {
    private String description;
    private Long responseCode;

    public String getDescription() {
        return description;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    public PaymentRefundResponse setDescription(String description) {
        this.description = description;
        return this;
    }

    public PaymentRefundResponse setResponseCode(Long responseCode) {
        this.responseCode = responseCode;
        return this;
    }
}
