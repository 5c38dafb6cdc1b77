/*
 * Gives the text key for opening or closing a shift; the text can only be read out, not parsed
 * back.
 */
package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

public enum ShiftOperationType {
    OPEN_SHIFT("openShift"),
    CLOSE_SHIFT("closeShift");

    private String strShiftOperation;

    ShiftOperationType(String strShiftOperation){
        this.strShiftOperation = strShiftOperation;
    }

    public String getStrShiftOperation() {
        return strShiftOperation;
    }
}
