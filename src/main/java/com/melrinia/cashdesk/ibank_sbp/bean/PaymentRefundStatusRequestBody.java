/*
 * Holds the POST body for the refund-status call, with the same three fields as the refund-commit
 * body (deviceId, messageId and operId) and chained setters that return this.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class PaymentRefundStatusRequestBody {
    private String deviceId;
    private String messageId;
    private String operId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getOperId() {
        return operId;
    }

    public PaymentRefundStatusRequestBody setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public PaymentRefundStatusRequestBody setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public PaymentRefundStatusRequestBody setOperId(String operId) {
        this.operId = operId;
        return this;
    }
}
