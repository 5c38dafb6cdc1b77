/*
 * Pairs one promotion id with one trade object id as a plain link record. The trade object id is a
 * String, while the promotion id is a Long.
 */
package com.melrinia.cashdesk.client.bean.action;

public class ActionTradeObject {
    private Long actionId;
    private String tradeObjectId;

// ==============================
// Getters and Setters
// ==============================

    public Long getActionId() {
        return actionId;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }
}
