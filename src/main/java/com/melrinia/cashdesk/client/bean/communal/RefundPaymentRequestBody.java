/*
 * Carries the data for refunding one earlier payment: client, organization, total, the payment
 * being refunded and its cash and card parts. The constructor sets all six fields at once, and the
 * class has no no-argument constructor.
 */
package com.melrinia.cashdesk.client.bean.communal;

public class RefundPaymentRequestBody {
    private Long clientId;
    private Long organizationId;
    /**
     * Amounts are Long, so they hold integer values only.
     */
    private Long amount;
    private Long paymentId;
    private Long cashAmount;
    private Long cardAmount;

    /**
     * Every argument is stored as given, with no checks for null or sign.
     */
    public RefundPaymentRequestBody(Long clientId, Long organizationId, Long amount, Long paymentId, Long cashAmount, Long cardAmount) {
        this.clientId = clientId;
        this.organizationId = organizationId;
        this.amount = amount;
        this.paymentId = paymentId;
        this.cashAmount = cashAmount;
        this.cardAmount = cardAmount;
    }

    public Long getAmount() {
        return amount;
    }

    public Long getCardAmount() {
        return cardAmount;
    }

    public Long getCashAmount() {
        return cashAmount;
    }

    public Long getClientId() {
        return clientId;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public Long getPaymentId() {
        return paymentId;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    /**
     * The cash and card setters return this for chaining, unlike the other setters, which return
     * void.
     */
    public RefundPaymentRequestBody setCardAmount(Long cardAmount) {
        this.cardAmount = cardAmount;
        return this;
    }

    public RefundPaymentRequestBody setCashAmount(Long cashAmount) {
        this.cashAmount = cashAmount;
        return this;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public void setPaymentId(Long paymentId) {
        this.paymentId = paymentId;
    }
}
