/*
 * Pairs four waybill directions with their text forms and converts in both directions.
 */
package com.melrinia.cashdesk.egais.simplexml.enums;

public enum  WbType {
	WB_RETURN_TO_ME("WBReturnToMe"), WB_INVOICE_TO_ME("WBInvoiceToMe"), WB_RETURN_FROM_ME("WBReturnFromMe"), WB_INVOICE_FROM_ME("WBInvoiceFromMe");

    /**
     * Scans constants in declaration order with case-sensitive equals, so
     * fromValue("WBInvoiceToMe") gives WB_INVOICE_TO_ME, while null or unknown text throws
     * IllegalArgumentException.
     */
    public static WbType fromValue(String value) {
        for (WbType i: WbType.values()) {
            if (i.value.equals(value)) {
                return i;
            }
        }
        throw new IllegalArgumentException(value);
    }

    public String getValue() {
        return value;
    }

    private String value;

    WbType(String value) {
        this.value = value;
    }
}
