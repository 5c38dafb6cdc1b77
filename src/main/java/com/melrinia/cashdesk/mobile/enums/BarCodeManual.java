/*
 * Barcode symbologies mapped to integer values. The values run from 0 to 7, then CODE128 jumps to
 * 10.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum BarCodeManual {
    UPCA(0),

    UPCE(1),

    EAN13(2),

    EAN8(3),

    CODE39(4),

    ITF(5),

    CODABAR(6),

    CODE93(7),

    CODE128(10);

    private int value;

    BarCodeManual(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
