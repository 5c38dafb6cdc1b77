/*
 * Holds the POST body for QR registration: the account, amount, device and message ids, a payment
 * purpose, image parameters and the QR type. Every setter returns this, so the whole body can be
 * built in one chain. Fields other than paymentPurpose start as null.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

import java.math.BigDecimal;

public class QrPaymentRegistrationRequestBody {
    private String account;
    /**
     * BigDecimal keeps the amount exact, with no floating-point rounding.
     */
    private BigDecimal amount;
    private String deviceId;
    private String messageId;
    /**
     * Starts with a fixed default text, so the field is non-null unless setPaymentPurpose replaces
     * it; passing null there clears it.
     */
    private String paymentPurpose = "Оплата покупки на кассе";
    /**
     * This nested QrImageRequest stays null until set.
     */
    private QrImageRequest qrcImageParam;
    /**
     * Takes STATIC or DYNAMIC from QrType.
     */
    private QrType qrcType;

    public String getAccount() {
        return account;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPaymentPurpose() {
        return paymentPurpose;
    }

    public QrImageRequest getQrcImageParam() {
        return qrcImageParam;
    }

    public QrType getQrcType() {
        return qrcType;
    }

    public QrPaymentRegistrationRequestBody setAccount(String account) {
        this.account = account;
        return this;
    }

    public QrPaymentRegistrationRequestBody setAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public QrPaymentRegistrationRequestBody setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public QrPaymentRegistrationRequestBody setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public QrPaymentRegistrationRequestBody setPaymentPurpose(String paymentPurpose) {
        this.paymentPurpose = paymentPurpose;
        return this;
    }

    public QrPaymentRegistrationRequestBody setQrcImageParam(QrImageRequest qrcImageParam) {
        this.qrcImageParam = qrcImageParam;
        return this;
    }

    public QrPaymentRegistrationRequestBody setQrcType(QrType qrcType) {
        this.qrcType = qrcType;
        return this;
    }
}
