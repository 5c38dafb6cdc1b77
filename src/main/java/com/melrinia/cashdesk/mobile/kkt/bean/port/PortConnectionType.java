/*
 * Lists the three port connection kinds, each carrying one display string that serves both as its
 * description and as its lookup code.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.port;

import app.common.lookup.CodeLookup;
import app.common.lookup.CodedItem;

import app.intervals.DescribedItem;

public enum PortConnectionType implements DescribedItem, CodedItem {

    USB("USB"),
    BLUETOOTH("Bluetooth"),
    TCP_IP("TCP/IP");

    private String description;

    private PortConnectionType(final String description) {
        this.description = description;
    }

    /**
     * Passes every constant and the code to CodeLookup; since getCode returns the description, the
     * codes to match are the strings USB, Bluetooth and TCP/IP.
     */
    public static PortConnectionType findByCode(final String code) {
        return CodeLookup.findByCode(values(), code);
    }

    @Override
    public String getCode() {
        return description;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
