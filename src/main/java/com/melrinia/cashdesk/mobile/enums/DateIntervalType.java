/*
 * Period choices for date selection, each with a display label and a code from 0 to 4.
 * SELECT_PERIOD (code 0) stands apart from the four fixed spans that follow it.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum DateIntervalType {
    SELECT_PERIOD("За период", 0),
    TODAY("За сегодня", 1),
    YESTERDAY("За вчера", 2),
    WEEK("За неделю", 3),
    MONTH("За месяц", 4);

    private String description;
    private int code;

    DateIntervalType(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Returns null for codes outside 0–4, so callers must handle a missing type.
     */
    public static DateIntervalType fromCode(int code) {
        for (DateIntervalType type : DateIntervalType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }

        return null;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
