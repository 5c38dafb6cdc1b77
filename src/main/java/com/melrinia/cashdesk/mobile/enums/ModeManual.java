/*
 * Two operating modes, each with a display label and an integer value.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum ModeManual {
    OFD("ОФД", 0),
    ENVD("ЕНВД без ФН (до 1.07.2018)", 1);

    private String description;
    private int value;

    ModeManual(String description, int value) {
        this.description = description;
        this.value = value;
    }

    /**
     * Lookup by value: 0 gives OFD, 1 gives ENVD, and other values give null.
     */
    public static ModeManual fromCode(int value) {
        for (ModeManual mode : ModeManual.values()) {
            if (mode.getValue() == value) {
                return mode;
            }
        }

        return null;
    }

    public String getDescription() {
        return description;
    }

    public int getValue() {
        return value;
    }
}
