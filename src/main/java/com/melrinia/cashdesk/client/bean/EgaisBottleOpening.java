/*
 * Record of one bottle opening: organization, utmId, user, product alc code, mark string, quantity
 * and amount as BigDecimal, and a created value held as a Long. Every field is nullable and set
 * through setters, with no constructor beyond the implicit default one.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class EgaisBottleOpening {
    private String organizationId;
    private Long utmId;
    private Long userId;
    private String productAlcCode;
    /**
     * Stored as given; nothing here checks its format or length.
     */
    private String mark;
    /**
     * BigDecimal keeps exact scale, so 1.0 and 1.00 are not equal under equals but are under
     * compareTo.
     */
    private BigDecimal quantity;
    private BigDecimal amount;
    private Long created;

    @Override
    public String toString() {
        // Quotes the string fields and prints numbers bare, so a null string shows as 'null' in
        // quotes while a null number shows as null.
        return "EgaisBottleOpening{" +
                "organizationId='" + organizationId + '\'' +
                ", utmId=" + utmId +
                ", userId=" + userId +
                ", productAlcCode='" + productAlcCode + '\'' +
                ", mark='" + mark + '\'' +
                ", quantity=" + quantity +
                ", amount=" + amount +
                ", created=" + created +
                '}';
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Long getCreated() {
        return created;
    }

    public String getMark() {
        return mark;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getProductAlcCode() {
        return productAlcCode;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getUtmId() {
        return utmId;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setProductAlcCode(String productAlcCode) {
        this.productAlcCode = productAlcCode;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUtmId(Long utmId) {
        this.utmId = utmId;
    }
}
