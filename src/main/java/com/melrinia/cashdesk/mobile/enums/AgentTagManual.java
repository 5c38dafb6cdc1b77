/*
 * Agent kinds, each with a display label, a bit-flag value (0, then powers of two from 1 to 64)
 * and a sequential code from 0 to 7.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum AgentTagManual {
    NONE("Агентом не является", 0, 0),
    BANK_PAY_AGENT("Банковский платёжный агент", 1, 1),
    BANK_PAY_SUBAGENT("Банковский платёжный субагент", 2, 2),
    PAY_AGENT("Платёжный агент", 4, 3),
    PAY_SUBAGENT("Платёжный субагент", 8, 4),
    ATTORNEY("Поверенный", 16, 5),
    COMMISSION_AGENT("Комиссионер", 32, 6),
    AGENT("Иной агент", 64, 7);

    private String description;
    private int value;
    private int code;

    AgentTagManual(String description, int value, int code) {
        this.description = description;
        this.value = value;
        this.code = code;
    }

    /**
     * Matches the code, not the flag value: fromCode(3) gives PAY_AGENT even though its value is
     * 4. Unknown codes give null.
     */
    public static AgentTagManual fromCode(int value) {
        for (AgentTagManual mode : AgentTagManual.values()) {
            if (mode.getCode() == value) {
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

    public int getValue() {
        return value;
    }
}
