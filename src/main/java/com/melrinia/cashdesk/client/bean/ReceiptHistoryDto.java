/*
 * Holds one entry of a receipt's change log: which receipt, which device token, what kind of
 * action, when it happened and a free-text description. ReceiptContainer carries a list of these,
 * and an entry has no behaviour beyond its getters and setters.
 */
package com.melrinia.cashdesk.client.bean;

public class ReceiptHistoryDto {

    private Long id;
    private Long receiptId;
    private String deviceToken;
    private ReceiptActionType actionType;
    private Long actionTime;
    private String actionDescription;

    /**
     * Leaves every field null, for callers that fill the entry through setters.
     */
    public ReceiptHistoryDto() {
    }

    /**
     * Arguments follow field order; actionType is a ReceiptActionType constant and actionTime is a
     * raw Long with no unit applied here.
     */
    public ReceiptHistoryDto(Long id, Long receiptId, String deviceToken, ReceiptActionType actionType, Long actionTime, String actionDescription) {
        this.id = id;
        this.receiptId = receiptId;
        this.deviceToken = deviceToken;
        this.actionType = actionType;
        this.actionTime = actionTime;
        this.actionDescription = actionDescription;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public Long getActionTime() {
        return actionTime;
    }

    public ReceiptActionType getActionType() {
        return actionType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public Long getId() {
        return id;
    }

    public Long getReceiptId() {
        return receiptId;
    }

    public void setActionDescription(String actionDescription) {
        this.actionDescription = actionDescription;
    }

    public void setActionTime(Long actionTime) {
        this.actionTime = actionTime;
    }

    public void setActionType(ReceiptActionType actionType) {
        this.actionType = actionType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setReceiptId(Long receiptId) {
        this.receiptId = receiptId;
    }

}
