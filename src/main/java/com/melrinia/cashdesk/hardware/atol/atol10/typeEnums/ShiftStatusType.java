/*
 * Turns a shift status string into a constant; there is no getter, so the stored key is used only
 * for parsing.
 */
package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

import java.util.NoSuchElementException;
import java.util.Objects;

public enum ShiftStatusType {
    OPENED("opened"),
    CLOSED("closed"),
    EXPIRED("expired");

    private String strStatus;

    ShiftStatusType(String s) {
        this.strStatus = s;
    }

    /**
     * "expired" gives EXPIRED; any other text, null included, throws NoSuchElementException.
     */
    public static ShiftStatusType fromString(String text) {
        for (ShiftStatusType shiftStatusType : ShiftStatusType.values()) {
            if (Objects.equals(shiftStatusType.strStatus, text)) {
                return shiftStatusType;
            }
        }
        throw new NoSuchElementException();
    }
}
