/*
 * Enumerates four change reasons, each with an int code from 1 to 4 and a Russian description.
 */
package com.melrinia.cashdesk.hardware.prinetec.common;

public enum Reason {
    REPLACE_FN(0x01, "Замена ФН"),
    CHANGE_OFD(0x02, "Смена ОФД"),
    CHANGE_REQUISITES(0x03, "Смена реквизитов пользователя"),
    CHANGE_SETTINGS(0x04, "Смена настроек ККТ");

    private int code;
    private String description;

    Reason(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Unknown codes return null instead of throwing, so callers must check the result; fromCode(2)
     * gives CHANGE_OFD.
     */
    public static Reason fromCode(int code) {
        for (Reason reason : Reason.values()) {
            if (reason.code == code) {
                return reason;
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
