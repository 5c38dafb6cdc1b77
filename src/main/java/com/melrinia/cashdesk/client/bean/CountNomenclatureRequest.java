/*
 * Request holding a nomenclature timestamp with organization and trade object ids; all three are
 * nullable and set only through setters.
 */
package com.melrinia.cashdesk.client.bean;

public class CountNomenclatureRequest {
    /**
     * Long timestamp; its unit and epoch are not fixed by this class.
     */
    private Long nomenclatureTs;
    private String organizationId;
    private String tradeObjectId;

    public Long getNomenclatureTs() {
        return nomenclatureTs;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setNomenclatureTs(Long nomenclatureTs) {
        this.nomenclatureTs = nomenclatureTs;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }
}
