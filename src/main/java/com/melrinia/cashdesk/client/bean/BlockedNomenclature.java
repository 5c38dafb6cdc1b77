/*
 * Mutable record linking a nomenclature id to an organization id and a trade object id, plus a
 * created value. All fields are wrapper or String types and start as null.
 */
package com.melrinia.cashdesk.client.bean;

public class BlockedNomenclature {

    private Long created;

    /**
     * The nomenclature id is a Long, while the organization and trade object ids are Strings.
     */
    private Long nomenclatureId;

    private String organizationId;

    private String tradeObjectId;

    public Long getCreated() {
        return created;
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }
}
