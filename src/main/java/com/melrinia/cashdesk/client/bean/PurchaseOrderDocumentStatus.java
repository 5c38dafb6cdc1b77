/*
 * Lists the three purchase order document statuses, each with a display description.
 * PurchaseOrderDocument starts each new document at DRAFT.
 */
package com.melrinia.cashdesk.client.bean;

public enum  PurchaseOrderDocumentStatus {
    DRAFT("Новый"),
    CONFIRMED("Подтвержден"),
    EXECUTED("Завершен");

    private final String description;

    PurchaseOrderDocumentStatus(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
