/*
 * Holds one promotion record as a plain mutable bean: identity, timestamps, owning organization
 * and loyalty link, its kind, its discount mode, a fixed price, a status and a list of time
 * windows. Each field is read and written only through its own getter and setter. None of them
 * checks values, applies defaults or makes copies, so any field may be null and a list passed in
 * is kept as the same reference.
 */
package com.melrinia.cashdesk.client.bean.action;

import java.math.BigDecimal;
import java.util.List;

public class Action {
    /**
     * Both timestamps are stored as raw Long values, and this class does not fix their unit.
     */
    private Long changed;
    private Long created;
    private ActionDiscountType discountType;
    /**
     * BigDecimal keeps money amounts free of binary floating-point rounding.
     */
    private BigDecimal fixedPrice;
    private Long id;
    private Long loyaltyId;
    private String name;
    private String organizationId;
    private ActionStatus status;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through the
     * getter.
     */
    private List<TimeCondition> timeConditions;
    private ActionType type;

// ==============================
// Getters and Setters
// ==============================

    public Long getChanged() {
        return changed;
    }

    public Long getCreated() {
        return created;
    }

    public ActionDiscountType getDiscountType() {
        return discountType;
    }

    public BigDecimal getFixedPrice() {
        return fixedPrice;
    }

    public Long getId() {
        return id;
    }

    public Long getLoyaltyId() {
        return loyaltyId;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public ActionStatus getStatus() {
        return status;
    }

    public List<TimeCondition> getTimeConditions() {
        return timeConditions;
    }

    public ActionType getType() {
        return type;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setDiscountType(ActionDiscountType discountType) {
        this.discountType = discountType;
    }

    public void setFixedPrice(BigDecimal fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLoyaltyId(Long loyaltyId) {
        this.loyaltyId = loyaltyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setStatus(ActionStatus status) {
        this.status = status;
    }

    public void setTimeConditions(List<TimeCondition> timeConditions) {
        this.timeConditions = timeConditions;
    }

    public void setType(ActionType type) {
        this.type = type;
    }
}
