/*
 * Pairs a productAlcCode within an organizationId with a Long nomenclatureId, through three plain
 * fields with getters and setters and no validation.
 */
package com.melrinia.cashdesk.client.bean;

public class EgaisProductLink {
    private String organizationId;
    private String productAlcCode;
    /**
     * Boxed Long, so an unset link holds null rather than 0, and any caller unboxing it must check
     * for null first.
     */
    private Long nomenclatureId;

    @Override
    public String toString() {
        return "EgaisProductLink{" +
                "organizationId='" + organizationId + '\'' +
                ", productAlcCode='" + productAlcCode + '\'' +
                ", nomenclatureId=" + nomenclatureId +
                '}';
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getProductAlcCode() {
        return productAlcCode;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setProductAlcCode(String productAlcCode) {
        this.productAlcCode = productAlcCode;
    }
}
