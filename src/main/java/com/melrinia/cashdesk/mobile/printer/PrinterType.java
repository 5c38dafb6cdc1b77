/*
 * Enumerates printer kinds, each with a numeric code and a string resource id for its display
 * name; findByCode maps a stored code back to its constant.
 */
package com.melrinia.cashdesk.mobile.printer;

import com.melrinia.cashdesk.mobile.R;

public enum PrinterType {
    //Strings are stored in resources, and accessible through nameResId
    NONE(1, R.string.printer_type_none),
    SHTRICH(2, R.string.printer_type_shtrich),
    SALUT(3, R.string.printer_type_salut),
    MSPOS(4, R.string.printer_type_mspos),
    MESCHERA(5, R.string.printer_type_meschera),
    XPRINTER(6, R.string.printer_type_xprinter),
    MERCURIUS_SMARTPOS_POS(7, R.string.printer_type_mercurius_smartpos),
    GPRINTER(8, R.string.printer_type_gprinter);

    public int code;
    public int nameResId;

    PrinterType(int code, int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    /**
     * Scans values() in order; the codes 1 to 8 are unique, so at most one matches, and any other
     * code, such as 0 or 9, yields null.
     */
    public static PrinterType findByCode(int code) {
        for (PrinterType printerType : PrinterType.values()) {
            if (printerType.code == code) {
                return printerType;
            }
        }
        return null;
    }

    public int getNameResId() {
        return nameResId;
    }
}
