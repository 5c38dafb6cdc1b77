/*
 * Wraps the QR operation status reply: a data object holding the status, plus a description and a
 * response code.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class QrPaymentOperationStatusResponse {
    /**
     * Null until set, so callers must check it before reading the status.
     */
    private QrPaymentOperationStatusResponseData data;
    private String description;
    /**
     * This is boxed, so a missing code is null rather than 0.
     */
    private Long responseCode;

    public QrPaymentOperationStatusResponseData getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    public QrPaymentOperationStatusResponse setData(QrPaymentOperationStatusResponseData data) {
        this.data = data;
        return this;
    }

    public QrPaymentOperationStatusResponse setDescription(String description) {
        this.description = description;
        return this;
    }

    public QrPaymentOperationStatusResponse setResponseCode(Long responseCode) {
        this.responseCode = responseCode;
        return this;
    }
}
