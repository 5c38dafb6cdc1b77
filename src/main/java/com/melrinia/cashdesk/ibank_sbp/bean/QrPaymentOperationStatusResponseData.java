/*
 * Reports one QR operation: the qrcId it was asked about, an operId and an OperationStatus value.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class QrPaymentOperationStatusResponseData {
    private String operId;
    private String qrcId;
    /**
     * Typed as the enum, so the status is one of the five OperationStatus constants, or null when
     * unset.
     */
    private OperationStatus status;

    public String getOperId() {
        return operId;
    }

    public String getQrcId() {
        return qrcId;
    }

    public OperationStatus getStatus() {
        return status;
    }

    public QrPaymentOperationStatusResponseData setOperId(String operId) {
        this.operId = operId;
        return this;
    }

    public QrPaymentOperationStatusResponseData setQrcId(String qrcId) {
        this.qrcId = qrcId;
        return this;
    }

    public QrPaymentOperationStatusResponseData setStatus(OperationStatus status) {
        this.status = status;
        return this;
    }
}
