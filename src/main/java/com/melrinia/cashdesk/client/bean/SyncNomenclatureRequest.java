/*
 * Mutable request holder that pairs an organization id and a trade object id with four boxed Long
 * values: the range bounds beginTsRange and endTsRange, plus limit and offset. Callers fill it
 * through setters and read it back through getters.
 */
package com.melrinia.cashdesk.client.bean;

public class SyncNomenclatureRequest {
    /**
     * Each Long here starts as null. No setter checks that beginTsRange is at most endTsRange or
     * that limit and offset are non-negative, so callers must supply consistent values.
     */
    private Long beginTsRange;
    private Long endTsRange;
    private Long limit;
    private Long offset;
    private String organizationId;
    private String tradeObjectId;

    public Long getBeginTsRange() {
        return beginTsRange;
    }

    public Long getEndTsRange() {
        return endTsRange;
    }

    public Long getLimit() {
        return limit;
    }

    public Long getOffset() {
        return offset;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setBeginTsRange(Long beginTsRange) {
        this.beginTsRange = beginTsRange;
    }

    public void setEndTsRange(Long endTsRange) {
        this.endTsRange = endTsRange;
    }

    public void setLimit(Long limit) {
        this.limit = limit;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }
}
