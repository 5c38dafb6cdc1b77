/*
 * Enumerates the four connection modes offered for the Sberbank terminal. Each mode exposes its
 * display label through getDescription, so it can be listed wherever DescribedItem values are
 * shown.
 */
package com.melrinia.cashdesk.mobile.card_payment.sberbank_bt;

import app.intervals.DescribedItem;

public enum SberbankConnectionType implements DescribedItem {
    TCP_IP("TCP/IP"),
    BLUETOOTH("Bluetooth"),
    AIDL("Платежное ядро"),
    SBP("ПлатиQR");

    private String description;

    SberbankConnectionType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
