/*
 * Records one organization's response to a promotion: the ids linking organization and promotion,
 * four Long time points (call, response, start and end), the raw response text and an admin
 * comment. Fields are filled one by one through setters after the empty constructor. No method
 * compares or checks the times.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Данные об ответе на запрос акции
 */
public class OrganizationPromotionDto {
    private Long id;
    private String organizationId;
    private Long promotionId;
    /**
     * The time fields are plain Long values; this class sets no units and does no conversion.
     */
    private Long callTime;

    private Long responseTime;

    private Long startTime;

    private Long endTime;

    private String responseData;

    private String adminComment;

    public OrganizationPromotionDto() {}

    public String getAdminComment() {
        return adminComment;
    }

    public Long getCallTime() {
        return callTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public Long getPromotionId() {
        return promotionId;
    }

    public String getResponseData() {
        return responseData;
    }

    public Long getResponseTime() {
        return responseTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setAdminComment(String adminComment) {
        this.adminComment = adminComment;
    }

    public void setCallTime(Long callTime) {
        this.callTime = callTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPromotionId(Long promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * The parameter is named responseContent but writes the responseData field read by
     * getResponseData.
     */
    public void setResponseData(String responseContent) {
        this.responseData = responseContent;
    }

    public void setResponseTime(Long responseTime) {
        this.responseTime = responseTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

}
