/*
 * Request bean holding the criteria for a period query of online orders: an organization, trade
 * object ids, begin and end timestamps and a delivery-only flag. Each field is a wrapper type or
 * an array, so an unset criterion stays null instead of defaulting to false or zero.
 */
package com.melrinia.cashdesk.client.bean;

public class GetOnlineOrdersByPeriodRequest {

    private Long beginTsRange;
    private Long endTsRange;
    private Boolean onlyInDelivery;
    private String organizationId;
    private String[] tradeObjectIds;

    public Long getBeginTsRange() {
        return beginTsRange;
    }

    public Long getEndTsRange() {
        return endTsRange;
    }

    public Boolean getOnlyInDelivery() {
        return onlyInDelivery;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    /**
     * Hands out the stored array itself, so edits made by the caller change this request.
     */
    public String[] getTradeObjectIds() {
        return tradeObjectIds;
    }

    public void setBeginTsRange(Long beginTsRange) {
        this.beginTsRange = beginTsRange;
    }

    public void setEndTsRange(Long endTsRange) {
        this.endTsRange = endTsRange;
    }

    public void setOnlyInDelivery(Boolean onlyInDelivery) {
        this.onlyInDelivery = onlyInDelivery;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setTradeObjectIds(String[] tradeObjectIds) {
        this.tradeObjectIds = tradeObjectIds;
    }
}
