/*
 * Lists the slip-printing choices, each pairing a numeric code (0, 1 or 2) with a Russian display
 * label.
 */
package com.melrinia.cashdesk.mobile.models;

public enum PrintSlipType {
    NONE("Не печатать", 0),

    ONE("Печатать 1 чек", 1),

    TWO("Печатать 2 чека", 2);

    public final int code;

    private String description;

    PrintSlipType (String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Scans values() for a matching code and falls back to TWO when none matches. So fromCode(1)
     * gives ONE, while fromCode(7) gives TWO.
     */
    public static PrintSlipType fromCode (int code) {
        for (PrintSlipType printSlipType : values()) {
            if (printSlipType.code == code)
                return printSlipType;
        }
        return TWO;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
