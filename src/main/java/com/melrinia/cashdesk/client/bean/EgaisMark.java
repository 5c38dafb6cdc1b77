/*
 * Mutable record of one mark, tying it to an organization, a utm id and a product code, with an f2
 * registration id, an EgaisMarkStatus and two Long timestamps. Every field is a plain getter and
 * setter pair with no check or default, so each starts as null until set. Because equals and
 * hashCode are not overridden, two marks with identical fields are still distinct keys in a set or
 * map.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Марка
 */
public class EgaisMark {
    private String organizationId;
    private Long utmId;
    private String mark;
    private String productAlcCode;
    private String f2RegId;
    /**
     * Null until set; otherwise one of NEW, SOLD or WRITTEN_OFF, the only constants
     * EgaisMarkStatus declares.
     */
    private EgaisMarkStatus status;
    private Long created;
    private Long changed;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes even when null, so an unset mark prints as
        // mark='null', while utmId, status and the timestamps print bare.
        return "EgaisMark{" +
                "organizationId='" + organizationId + '\'' +
                ", utmId=" + utmId +
                ", mark='" + mark + '\'' +
                ", productAlcCode='" + productAlcCode + '\'' +
                ", f2RegId='" + f2RegId + '\'' +
                ", status=" + status +
                ", created=" + created +
                ", changed=" + changed +
                '}';
    }

    public Long getChanged() {
        return changed;
    }

    public Long getCreated() {
        return created;
    }

    public String getF2RegId() {
        return f2RegId;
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

    public EgaisMarkStatus getStatus() {
        return status;
    }

    public Long getUtmId() {
        return utmId;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setF2RegId(String f2RegId) {
        this.f2RegId = f2RegId;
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

    public void setStatus(EgaisMarkStatus status) {
        this.status = status;
    }

    public void setUtmId(Long utmId) {
        this.utmId = utmId;
    }
}
