/*
 * Records one action performed on a receipt item: the item it refers to, the device it came from,
 * the kind of action, when it happened and a free-text description. It is a plain mutable bean;
 * the no-argument constructor leaves every field null, and the six-argument constructor sets all
 * of them at once in field order.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Класс-модель представляющая данные о действиях над позицией чека.
 */
public class ReceiptItemHistoryDto {

    private Long id;

    /**
     * Holds the item's id rather than a ReceiptItemDto object, so the item has to be looked up
     * separately.
     */
    private Long receiptItemId;

    private String deviceToken;

    private ReceiptItemActionType actionType;

    /**
     * A nullable Long; nothing here enforces a unit or range for it.
     */
    private Long actionTime;

    private String actionDescription;

    /**
     * Unlike ReceiptItemDto, this class does not implement Serializable.
     */
    public ReceiptItemHistoryDto() {
    }

    public ReceiptItemHistoryDto(
            Long id,
            Long receiptItemId,
            String deviceToken,
            ReceiptItemActionType actionType,
            Long actionTime,
            String actionDescription
    ) {
        this.id = id;
        this.receiptItemId = receiptItemId;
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

    public ReceiptItemActionType getActionType() {
        return actionType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public Long getId() {
        return id;
    }

    public Long getReceiptItemId() {
        return receiptItemId;
    }

    public void setActionDescription(String actionDescription) {
        this.actionDescription = actionDescription;
    }

    public void setActionTime(Long actionTime) {
        this.actionTime = actionTime;
    }

    public void setActionType(ReceiptItemActionType actionType) {
        this.actionType = actionType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setReceiptItemId(Long receiptItemId) {
        this.receiptItemId = receiptItemId;
    }
}
