/*
 * Holds the POST body for the refund-prepare call: the amount to refund plus the device, message
 * and refId strings.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

import java.math.BigDecimal;

public class PaymentRefundPrepareRequestBody {
    /**
     * BigDecimal keeps the decimal amount exact, with no binary floating-point rounding.
     */
    private BigDecimal amount;
    private String deviceId;
    private String messageId;
    private String refId;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getRefId() {
        return refId;
    }

    /**
     * Each setter returns this, so a body can be built in one chained expression; fields that are
     * never set stay null.
     */
    public PaymentRefundPrepareRequestBody setAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public PaymentRefundPrepareRequestBody setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public PaymentRefundPrepareRequestBody setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public PaymentRefundPrepareRequestBody setRefId(String refId) {
        this.refId = refId;
        return this;
    }
}
