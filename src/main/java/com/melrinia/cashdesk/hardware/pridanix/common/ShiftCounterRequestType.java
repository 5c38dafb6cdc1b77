/*
 * Selects which counter a request reads: the current state number (code 1) or the next receipt
 * number (code 2).
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum ShiftCounterRequestType {
    CURRENT_STATE_NUMBER(1),
    NEXT_RECEIPT_NUMBER(2);

    private final int code;

    ShiftCounterRequestType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
