/*
 * Pairs one purchase order document with its list of item lines, so the two can be passed around
 * as a single value.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

public class PurchaseDocumentContainer {

    private PurchaseOrderDocument document;

    private List<PurchaseOrderItem> items;


    /**
     * Leaves document and items null, so both getters return null until the setters are called.
     */
    public PurchaseDocumentContainer() {

    }

    public PurchaseDocumentContainer(PurchaseOrderDocument document, List<PurchaseOrderItem> items) {
        this.document = document;
        this.items = items;
    }

    public PurchaseOrderDocument getDocument() {
        return document;
    }

    /**
     * Returns the stored list itself, so changes to it alter this container's items.
     */
    public List<PurchaseOrderItem> getItems() {
        return items;
    }

    public void setDocument(PurchaseOrderDocument document) {
        this.document = document;
    }

    public void setItems(List<PurchaseOrderItem> items) {
        this.items = items;
    }
}
