/*
 * Tags a register-sum operation as sales, with code 0, or as refunds, with code 1.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum RegisterSumOperationType {
    SALES(0),
    REFUNDS(1);

    private int code;

    RegisterSumOperationType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
