/*
 * Plain mutable request object that carries a receipt id, an organization id and two contact
 * strings, email and phone; no setter checks its input.
 */
package com.melrinia.cashdesk.client.bean;

public class ResendReceiptRequest {
    private String email;
    private String organizationId;
    private String phone;
    /**
     * The receipt id is a boxed Long, so it stays null rather than 0 when it is never set.
     */
    private Long receiptId;

    public String getEmail() { return email; }

    public String getOrganizationId() { return organizationId; }

    public String getPhone() { return phone; }

    public Long getReceiptId() { return receiptId; }

    public void setEmail(String email) { this.email = email; }

    public void setOrganizationId(String organizationId) { this.organizationId = organizationId; }

    public void setPhone(String phone) { this.phone = phone; }

    public void setReceiptId(Long receiptId) { this.receiptId = receiptId; }
}
