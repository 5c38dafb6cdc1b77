/*
 * Records one visit as an id, organization member id, trade object id and three Long time values,
 * all nullable and set independently.
 */
package com.melrinia.cashdesk.client.bean;

public class Visit {

    private Long arrivalTime;
    private Long id;
    private Long leavingTime;
    private Long organizationMemberId;
    /**
     * Stored on its own: no setter derives it from arrivalTime and leavingTime or checks it
     * against them, so callers must keep the three consistent.
     */
    private Long stayTime;
    private String tradeObjectId;

    /**
     * Leaves all fields null until the setters run.
     */
    public Visit() {
    }

    public Long getArrivalTime() {
        return arrivalTime;
    }

    public Long getId() {
        return id;
    }

    public Long getLeavingTime() {
        return leavingTime;
    }

    public Long getOrganizationMemberId() {
        return organizationMemberId;
    }

    public Long getStayTime() {
        return stayTime;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setArrivalTime(Long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLeavingTime(Long leavingTime) {
        this.leavingTime = leavingTime;
    }

    public void setOrganizationMemberId(Long organizationMemberId) {
        this.organizationMemberId = organizationMemberId;
    }

    public void setStayTime(Long stayTime) {
        this.stayTime = stayTime;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }
}
