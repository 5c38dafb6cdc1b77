package com.melrinia.cashdesk.hardware.common.model;

/**
 * Currencies of payment orders, with their ISO 4217 numeric codes.
 */
public enum Currency {
    /**
     * The code is the three-digit string "643", not the letters RUB.
     */
    RUB("643");

    private final String code;

    Currency(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
