/*
 * Pairs the two correction kinds with codes 0 and 1 and their descriptions; unlike the other coded
 * enums here, it has no lookup method.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public enum CorrectionType {
    SELF(0, "Самостоятельная"),
    PRESCRIPTION(1, "По предписанию");

    private final int code;
    private final String description;

    CorrectionType(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
