/*
 * Lists connection kinds. Each has a display label and the scheme prefix that goes before :// in
 * SRRAConnectionSettings.generateURI, and fromPrefix maps a prefix back to its constant.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.srra;

import app.intervals.DescribedItem;

/**
 * Тип подключения по протоколу SRRA
 */
public enum SRRAConnectionTypes implements DescribedItem {

    USB("USB", "cdcacm"),
    BLUETOOTH("Bluetooth", "btserial"),
    SOCKET("TCP/IP", "tcp");

    private String description;

    private String prefix;

    SRRAConnectionTypes(String description, String prefix) {
        this.description = description;
        this.prefix = prefix;
    }

    /**
     * Compares each constant's prefix with equals. A null or unknown prefix, such as "usb",
     * matches none of them, so the loop ends and a RuntimeException naming the value is thrown
     * instead of returning null.
     */
    public static SRRAConnectionTypes fromPrefix(String prefix) {
        for (SRRAConnectionTypes types : SRRAConnectionTypes.values()) {
            if (types.prefix.equals(prefix)) {
                return types;
            }
        }
        throw new RuntimeException("Incorrect prefix " + prefix);
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getPrefix() {
        return prefix;
    }

}
