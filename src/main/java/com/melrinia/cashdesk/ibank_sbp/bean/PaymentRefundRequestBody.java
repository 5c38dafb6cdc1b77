/*
 * Holds the POST body for the refund-commit call, which names the refund only by device, message
 * and operId; unlike the prepare body, it carries no amount.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class PaymentRefundRequestBody {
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

    public PaymentRefundRequestBody setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public PaymentRefundRequestBody setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    /**
     * Uses the same operId field name that PaymentRefundPrepareResponseData exposes.
     */
    public PaymentRefundRequestBody setOperId(String operId) {
        this.operId = operId;
        return this;
    }
}
