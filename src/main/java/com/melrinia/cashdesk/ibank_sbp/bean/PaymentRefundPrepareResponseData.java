/*
 * Carries the refund-prepare result: a bank name, the operId and the pam string.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class PaymentRefundPrepareResponseData {
    private String bankName;
    private String operId;
    private String pam;

    public String getBankName() {
        return bankName;
    }

    /**
     * This operId has the same field name that the refund-commit and refund-status request bodies
     * take.
     */
    public String getOperId() {
        return operId;
    }

    public String getPam() {
        return pam;
    }

    public PaymentRefundPrepareResponseData setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public PaymentRefundPrepareResponseData setOperId(String operId) {
        this.operId = operId;
        return this;
    }

    public PaymentRefundPrepareResponseData setPam(String pam) {
        this.pam = pam;
        return this;
    }
}
