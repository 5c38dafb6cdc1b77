/*
 * Lists the payment-core connection variants for the dataphone terminal. Each constant carries a
 * display label, which getDescription hands to anything that works with DescribedItem.
 */
package com.melrinia.cashdesk.mobile.card_payment.dataphone;

import app.intervals.DescribedItem;

public enum DataphoneConnectionType implements DescribedItem {
    AIDL("Платежное ядро (РНКБ)"),
    AIDL_VTB("Платежное ядро (ВТБ)"),
    AIDL_GPB("Платежное ядро (ГазПромБанк)"),
    AIDL_ALPHA("Платежное ядро (Альфа-Банк)");

    private String description;

    DataphoneConnectionType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
