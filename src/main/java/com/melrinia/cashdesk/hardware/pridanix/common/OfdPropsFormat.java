/*
 * Pairs numeric property codes with Russian text labels, most of which end in a space.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum OfdPropsFormat {
    /**
     * CLIENT_PHONE and CLIENT_ADDRESS share code 1008, so a code alone cannot pick one constant,
     * and no reverse lookup is offered.
     */
    CLIENT_PHONE(1008, "ТЕЛ. ПОКУПАТЕЛЯ "),
    CLIENT_ADDRESS(1008, "ЭЛ. АДР. ПОКУПАТЕЛЯ "),
    ADDRESS(1009, ""),
    INN(1018, "ИНН ");

    private final int code;
    private final String description;

    OfdPropsFormat(int code, String description) {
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
