/*
 * Maps taxation systems to the codes 0 to 5 and to their Russian short names, with linear lookups
 * in both directions.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.common;

public enum TaxSystem {
    COMMON(0, "ОСН"),
    SIMPLE(1, "УСН доход"),
    SIMPLE_INCOME_CHARGE(2, "УСН доход-расход"),
    ENVD(3, "ЕНВД"),
    ESN(4, "ЕСН"),
    PATENT(5, "ПСН")
    ;

    private int code;
    private String description;

    TaxSystem(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns null outside 0 to 5; the codes follow declaration order, so each code equals its
     * constant's ordinal as written.
     */
    public static TaxSystem fromCode(int code) {
        for (TaxSystem c : values()) {
            if (c.getCode() == code) {
                return c;
            }
        }

        return null;
    }

    /**
     * Matches the short name exactly, so "ЕНВД" gives ENVD; any other text gives null.
     */
    public static TaxSystem fromDescription(String description) {
        for (TaxSystem c : values()) {
            if (c.getDescription().equals(description)) {
                return c;
            }
        }

        return null;
    }
}
