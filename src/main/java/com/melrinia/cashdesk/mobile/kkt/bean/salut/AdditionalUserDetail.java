/*
 * Holds one additional name and value pair; it exposes only setters, so the values cannot be read
 * back through this class.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

public class AdditionalUserDetail {

    private String additionalName;

    private String additionalValue;

    public void setAdditionalName(final String additionalName) {
        this.additionalName = additionalName;
    }

    public void setAdditionalValue(final String additionalValue) {
        this.additionalValue = additionalValue;
    }
}
