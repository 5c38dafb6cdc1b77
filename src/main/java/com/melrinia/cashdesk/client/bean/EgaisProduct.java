/*
 * Mutable record of one product within an organization: its alcCode, an EgaisProductType and an
 * EgaisUnitType, names, BigDecimal capacity and alcVolume, producerRegId, productVCode and
 * created/changed values. All fields are set and read through plain accessors with no validation,
 * and equals and hashCode are not overridden, so instances compare by identity.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class EgaisProduct {
    private String organizationId;
    private String alcCode;
    /**
     * Null until set; if it is filled from a label through EgaisProductType.fromValue, a null
     * label gives AP and an unknown label gives null.
     */
    private EgaisProductType type;
    private EgaisUnitType unitType;
    private String fullName;
    private String shortName;
    /**
     * BigDecimal keeps scale, so comparisons should use compareTo: new
     * BigDecimal("0.5").equals(new BigDecimal("0.50")) is false, while compareTo returns 0.
     */
    private BigDecimal capacity;
    private BigDecimal alcVolume;
    private String producerRegId;
    private String productVCode;
    private Long created;
    private Long changed;

    @Override
    public String toString() {
        // The BigDecimal fields print with BigDecimal.toString, which can use exponent form: a
        // capacity with unscaled value 1 and scale -1 prints as capacity=1E+1.
        return "EgaisProduct{" +
                "organizationId='" + organizationId + '\'' +
                ", alcCode='" + alcCode + '\'' +
                ", type=" + type +
                ", unitType=" + unitType +
                ", fullName='" + fullName + '\'' +
                ", shortName='" + shortName + '\'' +
                ", capacity=" + capacity +
                ", alcVolume=" + alcVolume +
                ", producerRegId='" + producerRegId + '\'' +
                ", productVCode='" + productVCode + '\'' +
                ", created=" + created +
                ", changed=" + changed +
                '}';
    }

    public String getAlcCode() {
        return alcCode;
    }

    public BigDecimal getAlcVolume() {
        return alcVolume;
    }

    public BigDecimal getCapacity() {
        return capacity;
    }

    public Long getChanged() {
        return changed;
    }

    public Long getCreated() {
        return created;
    }

    public String getFullName() {
        return fullName;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getProducerRegId() {
        return producerRegId;
    }

    public String getProductVCode() {
        return productVCode;
    }

    public String getShortName() {
        return shortName;
    }

    public EgaisProductType getType() {
        return type;
    }

    public EgaisUnitType getUnitType() {
        return unitType;
    }

    public void setAlcCode(String alcCode) {
        this.alcCode = alcCode;
    }

    public void setAlcVolume(BigDecimal alcVolume) {
        this.alcVolume = alcVolume;
    }

    public void setCapacity(BigDecimal capacity) {
        this.capacity = capacity;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setProducerRegId(String producerRegId) {
        this.producerRegId = producerRegId;
    }

    public void setProductVCode(String productVCode) {
        this.productVCode = productVCode;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setType(EgaisProductType type) {
        this.type = type;
    }

    public void setUnitType(EgaisUnitType unitType) {
        this.unitType = unitType;
    }
}
