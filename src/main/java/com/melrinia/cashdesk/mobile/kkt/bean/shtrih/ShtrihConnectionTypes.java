/*
 * Lists connection kinds, with BLUETOOTH as the only constant. Each exposes a display label
 * through DescribedItem, a numeric port type and the fully qualified name of a port class.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.shtrih;

import app.intervals.DescribedItem;

public enum ShtrihConnectionTypes implements DescribedItem {

    BLUETOOTH("Bluetooth", 3, "com.shtrih.fiscalprinter.port.BluetoothPort");

    private String description;

    private int portType;

    private String portClass;

    ShtrihConnectionTypes(String description, int portType, String portClass) {
        this.description = description;
        this.portType = portType;
        this.portClass = portClass;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getPortClass() {
        return portClass;
    }

    /**
     * Returns the port type, 3 for BLUETOOTH.
     */
    public int getPortType() {
        return portType;
    }

}
