package com.melrinia.cashdesk.hardware.astral.pojo.enums;

/**
 * Maps agent type codes to labels. The numeric code, not the ordinal, is what goes out; here they
 * happen to match, 0 through 6.
 */
public enum AgentTypeCode {
    BANK_PAY_AGENT("Банковский платежный агент", 0), // Банковский платежный агент
    BANK_PAY_SUBAGENT("Банковский платежный субагент", 1), // Банковский платежный субагент
    PAY_AGENT("Платежный агент", 2), // Платежный агент
    PAY_SUBAGENT("Платежный субагент", 3), // Платежный субагент
    ATTORNEY("Поверенный", 4), // Поверенный
    COMISSION_AGENT("Комиссионер", 5), // Комиссионер
    AGENT("Агент, не являющийся банковским платежным агентом (субагентом), платежным агентом (субагентом), поверенным, комиссионером", 6); // Агент, не являющийся банковским платежным агентом (субагентом), платежным агентом (субагентом), поверенным, комиссионером

    private long code;
    private String description;

    AgentTypeCode(String description, long code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Linear search over all constants; returns null for an unknown code, so callers must check
     * before use.
     */
    public static AgentTypeCode findFromCode(long codeValue) {
        for (AgentTypeCode code : values()) {
            if (code.code == codeValue) {
                return code;
            }
        }
        return null;
    }

    public long getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
