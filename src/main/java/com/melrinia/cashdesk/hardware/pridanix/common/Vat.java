/*
 * Gives each VAT constant an integer value, which some pairs of constants share, and looks a
 * constant up by that value.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum Vat {
    _18(0),
    _20(0),
    _10(1),
    _0(2),
    NONE(3),
    _18_118(4),
    _20_120(4),
    _10_110(5);

    private final int vatValue;

    Vat(int vatValue) {
        this.vatValue = vatValue;
    }

    /**
     * Returns the first constant declared with the value, so 0 gives _18 rather than _20 and 4
     * gives _18_118 rather than _20_120. An unmatched value such as 6 throws
     * IllegalStateException.
     */
    public static Vat findByVatValue(int vatValue) {
        for (Vat vat : Vat.values()) {
            if (vat.vatValue == vatValue) {
                return vat;
            }
        }
        throw new IllegalStateException();
    }

    public int getVatValue() {
        return vatValue;
    }
}
