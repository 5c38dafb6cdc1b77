/*
 * Report kinds, each pairing a display name with a numeric code returned by getCode.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum AtolReportType {
    DEPARTMENT("По секциям", 7),

    CASHIERS("По кассирам", 8),

    BY_CLOCK("По часам", 10),

    BY_COUNT("По количеству", 11),

    X("X-отчёт", 2),

    Z("Z-отчёт", 1),

    REGISTRATION("Отчет о регистрации", 22);

    private String name;
    private int code;

    AtolReportType(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters change the shared enum constant for the whole process, so every user of that
     * constant sees the new code or name.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
