/*
 * Enumerates the two ways of reaching the Ingenico terminal, each paired with the display label
 * returned through the DescribedItem interface.
 */
package com.melrinia.cashdesk.mobile.card_payment.ingenico;

import app.intervals.DescribedItem;

public enum IngenicoConnectionType implements DescribedItem {
    ARCUS("ARCUS"),
    AAR("Платежное ядро");

    private String description;

    IngenicoConnectionType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
