/*
 * Enumerates agent kinds, each pairing an integer code from 0 upward with a printable description
 * through EnumCodeDescription, and maps a code back to its constant.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import com.melrinia.cashdesk.client.bean.EnumCodeDescription;
import com.melrinia.cashdesk.client.bean.EnumUtils;

public enum AgentType implements EnumCodeDescription {

    BANK_PAYMENT_AGENT(0, "БАНК. ПЛ. АГЕНТ"),
    BANK_PAYMENT_SUBAGENT(1, "БАНК. ПЛ. СУБАГЕНТ"),
    PAYMENT_AGENT(2,"ПЛ. АГЕНТ"),
    PAYMENT_SUBAGENT(3, "ПЛ. СУБАГЕНТ"),
    ATTORNEY(4, "ПОВЕРЕННЫЙ"),
    COMMISSIONER(5, "КОМИССИОНЕР"),
    AGENT(6, "АГЕНТ");

    private static final String ERR_MSG_TYPE = "типа деятельности агента";

    private final int code;
    private final String description;

    AgentType(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Hands the boxed code to EnumUtils.fromCode unchanged, together with every constant and the
     * error-message fragment, so EnumUtils decides both the match and what an unknown or null code
     * does.
     */
    public static AgentType fromCode(Integer code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE, null, true);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
