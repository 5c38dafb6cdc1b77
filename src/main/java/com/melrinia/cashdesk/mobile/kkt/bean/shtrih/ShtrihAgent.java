/*
 * Enumerates agent kinds. Each constant pairs a Russian label with a fixed integer code, from 0 to
 * 6 in declaration order, and the constructor takes the label first.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.shtrih;

public enum ShtrihAgent {

    BANK_PAY_AGENT("Банковский платёжный агент", 0),
    BANK_PAY_SUBAGENT("Банковский платёжный субагент", 1),
    PAY_AGENT("Платёжный агент", 2),
    PAY_SUBAGENT("Платёжный субагент", 3),
    ATTORNEY("Поверенный", 4),
    COMMISSION_AGENT("Комиссионер", 5),
    AGENT("Иной агент", 6);

    private int code;

    private String description;

    ShtrihAgent(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Returns the code passed to the constructor, for example 4 for ATTORNEY.
     */
    public int getCode() {
        return code;
    }

}
