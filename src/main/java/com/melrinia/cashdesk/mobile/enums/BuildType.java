/*
 * Two build kinds, each with a display label and a numeric code.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum BuildType {
    RELEASE("Пром", 0),
    DEBUG("Тест", 1);

    private String description;
    private int code;

    BuildType(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Linear lookup by code: 0 gives RELEASE, 1 gives DEBUG, and any other code gives null.
     */
    public static BuildType fromCode(int code) {
        for (BuildType mode : BuildType.values()) {
            if (mode.getCode() == code) {
                return mode;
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
