/*
 * Wraps the registration reply: data with the QR image, payload and qrcId, plus a description and
 * a response code.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class QrPaymentRegistrationResponse {
    private QrPaymentRegistrationResponseData data;
    private String description;
    private Long responseCode;

    public QrPaymentRegistrationResponseData getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    /**
     * Unlike the other beans, these setters return void, so they cannot be chained.
     */
    public void setData(QrPaymentRegistrationResponseData data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResponseCode(Long responseCode) {
        this.responseCode = responseCode;
    }
}
