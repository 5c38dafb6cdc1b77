/*
 * Enumerates tax systems. Each has a short Russian label and an integer code from 0 to 5 in
 * declaration order.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.shtrih;

public enum ShtrihTaxSystems {

    COMMON("ОСН", 0),
    SIMPLIFIED("УСН доход", 1),
    SIMPLIFIED_WITH_EXPENSE("УСН доход-расход", 2),
    ENVD("ЕНВД", 3),
    COMMON_AGRICULTURAL("ЕСН", 4),
    PATENT("ПСН", 5);

    private int code;

    private String description;

    ShtrihTaxSystems(String description, int code) {
        this.code = code;
        this.description = description;
    }

    /**
     * Returns the code, for example 5 for PATENT.
     */
    public int getCode() {
        return code;
    }

}
