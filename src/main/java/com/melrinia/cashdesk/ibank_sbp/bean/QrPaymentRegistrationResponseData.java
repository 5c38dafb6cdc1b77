/*
 * Carries a registered QR: its image, a payload string and the qrcId.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class QrPaymentRegistrationResponseData {
    private QrImageResponse image;
    private String payload;
    /**
     * This qrcId is the value the operation status request body takes to look this QR up.
     */
    private String qrcId;

    public QrImageResponse getImage() {
        return image;
    }

    public String getPayload() {
        return payload;
    }

    public String getQrcId() {
        return qrcId;
    }

    public QrPaymentRegistrationResponseData setImage(QrImageResponse image) {
        this.image = image;
        return this;
    }

    public QrPaymentRegistrationResponseData setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public QrPaymentRegistrationResponseData setQrcId(String qrcId) {
        this.qrcId = qrcId;
        return this;
    }
}
