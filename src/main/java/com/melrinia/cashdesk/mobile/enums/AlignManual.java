/*
 * Text alignments left, center and right, mapped to the integer values 0, 1 and 2 returned by
 * getValue.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum AlignManual {
    LEFT(0),

    CENTER(1),

    RIGHT(2);

    private int value;

    AlignManual(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
