/*
 * Carries the data for recording one utility payment: a total, cash and card parts, client,
 * organization, date, ids and a personal account. Some setters return this so calls can be
 * chained, while the others return void. A chain therefore has to end at the first void setter.
 */
package com.melrinia.cashdesk.client.bean.communal;

public class AddPaymentRequestBody {
    /**
     * All amounts are Long, so they hold integer values only. This class does not enforce how the
     * total relates to the cash and card parts.
     */
    private Long amount;
    private Long cardAmount;
    private Long cashAmount;
    private Long clientId;
    private String externalId;
    private Long organizationId;
    /**
     * The pay date is a raw Long, and this class does not fix its unit.
     */
    private Long payDate;
    private Long payId;
    private String personalAccount;
    private Long serviceId;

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

    public String getExternalId() {
        return externalId;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public Long getPayDate() {
        return payDate;
    }

    public Long getPayId() {
        return payId;
    }

    public String getPersonalAccount() {
        return personalAccount;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    /**
     * Returns this for chaining, for example new
     * AddPaymentRequestBody().setCashAmount(500L).setCardAmount(200L).
     */
    public AddPaymentRequestBody setCardAmount(Long cardAmount) {
        this.cardAmount = cardAmount;
        return this;
    }

    public AddPaymentRequestBody setCashAmount(Long cashAmount) {
        this.cashAmount = cashAmount;
        return this;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public AddPaymentRequestBody setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public void setPayDate(Long payDate) {
        this.payDate = payDate;
    }

    public void setPayId(Long payId) {
        this.payId = payId;
    }

    public AddPaymentRequestBody setPersonalAccount(String personalAccount) {
        this.personalAccount = personalAccount;
        return this;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }
}
