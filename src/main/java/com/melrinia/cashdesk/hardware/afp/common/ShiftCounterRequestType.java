/*
 * Maps the two shift counter requests to codes 1 and 2, read through getCode().
 */
package com.melrinia.cashdesk.hardware.afp.common;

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
