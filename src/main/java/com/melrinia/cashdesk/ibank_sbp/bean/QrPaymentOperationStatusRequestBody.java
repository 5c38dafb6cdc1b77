/*
 * Holds the POST body for the QR operation status call, naming the QR by the qrcId that
 * QrPaymentRegistrationResponseData returns, alongside the device and message ids.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class QrPaymentOperationStatusRequestBody {
    private String deviceId;
    private String messageId;
    private String qrcId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getQrcId() {
        return qrcId;
    }

    public QrPaymentOperationStatusRequestBody setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public QrPaymentOperationStatusRequestBody setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    /**
     * Like every setter here, this returns this so calls can be chained.
     */
    public QrPaymentOperationStatusRequestBody setQrcId(String qrcId) {
        this.qrcId = qrcId;
        return this;
    }
}
