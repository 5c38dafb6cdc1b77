/*
 * Three inventory document states, each with a fixed Russian display label that getDescription
 * returns unchanged.
 */
package com.melrinia.cashdesk.client.bean;

public enum InventoryDocumentStatus {
    DRAFT("Новый"),
    CONFIRMED("Подтвержден"),
    EXECUTED("Завершен");

    private final String description;

    InventoryDocumentStatus(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
