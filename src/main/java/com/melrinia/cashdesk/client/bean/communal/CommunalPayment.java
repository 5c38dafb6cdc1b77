/*
 * Pairs a payment request body with the client's name, address and personal account, plus a local
 * id, an external id, a receipt id and a sync status. It only stores these values, and nothing
 * here builds the request or updates the status.
 */
package com.melrinia.cashdesk.client.bean.communal;

public class CommunalPayment {
    private String address;
    /**
     * The external id is a Long here, while AddPaymentRequestBody keeps its own externalId as a
     * String, so the two need a conversion before one can stand for the other.
     */
    private Long externalId;
    private Long id;
    private String name;
    private AddPaymentRequestBody paymentBody;
    private String personalAccount;
    private Long receiptId;
    /**
     * Sync status is a raw Integer code, and this class defines none of its values.
     */
    private Integer syncStatus;

    public String getAddress() {
        return address;
    }

    public Long getExternalId() {
        return externalId;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AddPaymentRequestBody getPaymentBody() {
        return paymentBody;
    }

    public String getPersonalAccount() {
        return personalAccount;
    }

    public Long getReceiptId() {
        return receiptId;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setExternalId(Long externalId) {
        this.externalId = externalId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentBody(AddPaymentRequestBody paymentBody) {
        this.paymentBody = paymentBody;
    }

    public void setPersonalAccount(String personalAccount) {
        this.personalAccount = personalAccount;
    }

    public void setReceiptId(Long receiptId) {
        this.receiptId = receiptId;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }
}
