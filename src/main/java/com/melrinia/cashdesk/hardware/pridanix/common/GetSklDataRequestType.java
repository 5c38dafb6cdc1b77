/*
 * Selects which kind of start and end bounds a request carries, sent as codes 1 to 4.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum GetSklDataRequestType {
    START_END_DOC_NUMBER(1),
    START_END_SHIFT_NUMBER(2),
    START_END_DATE(3),
    START_END_SHIFT_DOC_NUMBER(4);
    private int code;

    GetSklDataRequestType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
