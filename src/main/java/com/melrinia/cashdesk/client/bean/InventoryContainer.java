/*
 * Pairs one inventory document with its list of items; the setter stores the given list reference
 * with no copy and no null check.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

public class InventoryContainer {
    private InventoryDocument document;
    private List<InventoryItem> items;

    public InventoryDocument getDocument() {
        return document;
    }

    public List<InventoryItem> getItems() {
        return items;
    }

    public void setDocument(InventoryDocument document) {
        this.document = document;
    }

    public void setItems(List<InventoryItem> items) {
        this.items = items;
    }
}
