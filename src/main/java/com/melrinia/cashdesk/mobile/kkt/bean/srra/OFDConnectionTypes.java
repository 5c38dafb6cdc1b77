/*
 * Offers two routing choices, through KKT or through the driver. Each exposes its Russian label
 * through DescribedItem.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.srra;

import app.intervals.DescribedItem;

public enum OFDConnectionTypes implements DescribedItem {

    KKT("Через ККТ"), DRIVER("Через драйвер");

    private String description;

    OFDConnectionTypes(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

}
