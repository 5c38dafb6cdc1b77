/*
 * Holds one loyalty programme record as a mutable bean: an id, an organization id, a name, type
 * and status enums, three decimal amounts, an activation flag and three Long timestamps. Values
 * come in through the all-arguments constructor, or through the no-argument constructor followed
 * by setters. They are read back through getters or toString. Nothing is checked and no field is
 * worked out from another. Because equals and hashCode are not overridden, two instances with the
 * same contents compare unequal.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class LoyaltyDto {
    private Long id;

    private String organizationId;
    private String name;
    private LoyaltyTypeDto type;
    private BigDecimal value;
    private BigDecimal minValue;
    private BigDecimal score;
    private Boolean nextDayActivate;
    private LoyaltyStatusDto status;
    private Long endDate;
    private Long created;
    private Long changed;

    /**
     * Stores each argument as given, nulls included; the parameters follow the field order, so
     * swapping two BigDecimal or two Long arguments still compiles and stores the wrong values.
     */
    public LoyaltyDto(Long id, String organizationId, String name, LoyaltyTypeDto type, BigDecimal value, BigDecimal minValue, BigDecimal score, Boolean nextDayActivate, LoyaltyStatusDto status, Long endDate, Long created, Long changed) {
        this.id = id;
        this.organizationId = organizationId;
        this.name = name;
        this.type = type;
        this.value = value;
        this.minValue = minValue;
        this.score = score;
        this.nextDayActivate = nextDayActivate;
        this.status = status;
        this.endDate = endDate;
        this.created = created;
        this.changed = changed;
    }

    /**
     * Leaves every field null, since all fields are reference types; getNextDayActivate then
     * returns null rather than false.
     */
    public LoyaltyDto() {
    }

    public Long getChanged() {
        return changed;
    }

    public Long getCreated() {
        return created;
    }

    public Long getEndDate() {
        return endDate;
    }

    public Long getId() {
        return id;
    }

    public BigDecimal getMinValue() {
        return minValue;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns a boxed Boolean, so unboxing it in a condition throws NullPointerException when the
     * flag was never set.
     */
    public Boolean getNextDayActivate() {
        return nextDayActivate;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public BigDecimal getScore() {
        return score;
    }

    public LoyaltyStatusDto getStatus() {
        return status;
    }

    public LoyaltyTypeDto getType() {
        return type;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMinValue(BigDecimal minValue) {
        this.minValue = minValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextDayActivate(Boolean nextDayActivate) {
        this.nextDayActivate = nextDayActivate;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public void setStatus(LoyaltyStatusDto status) {
        this.status = status;
    }

    public void setType(LoyaltyTypeDto type) {
        this.type = type;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Puts single quotes around organizationId and name and leaves the other values bare; type
        // and status print their enum constant names, such as status=ACTIVE, rather than their
        // codes or descriptions, and unset fields print as the word null.
        return "LoyaltyDto{" +
                "id=" + id +
                ", organizationId='" + organizationId + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", value=" + value +
                ", minValue=" + minValue +
                ", score=" + score +
                ", nextDayActivate=" + nextDayActivate +
                ", status=" + status +
                ", endDate=" + endDate +
                ", created=" + created +
                ", changed=" + changed +
                '}';
    }
}
