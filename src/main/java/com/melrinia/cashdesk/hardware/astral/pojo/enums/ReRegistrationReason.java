/*
 * Enumerates three reasons, each pairing an int code with a Russian description; findFromCode maps
 * a numeric code back to its constant by scanning every value.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.enums;

public enum ReRegistrationReason {
    REPLACE_FN(0, "Замена ФН"),// Замена ФН
    REPLACE_OFD(1, "Замена ОФД"), // Замена ОФД
    REPLACE_REQUIZITES(2, "Изменение реквизитов"); // Изменение реквизитов

    private int code;
    private String description;

    ReRegistrationReason(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Compares the long argument with the widened int code, so findFromCode(1) returns REPLACE_OFD
     * while 3 or -1 returns null.
     */
    public static ReRegistrationReason findFromCode(long codeValue) {
        for (ReRegistrationReason reason : values()) {
            if (reason.code == codeValue) {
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
