/*
 * Lists the agent kinds a register can be configured with, each holding a text key and a bit
 * position. concat packs a set of kinds into one integer mask, and fromCode maps a single position
 * back to its kind.
 */
package com.melrinia.cashdesk.hardware.atol;

import java.math.BigInteger;

public enum AtolAgent {
    BANK_PAY_AGENT("bankPayingAgent", 0), // Банковский платежный агент
    BANK_PAY_SUBAGENT("bankPayingSubagent", 1), // Банковский платежный субагент
    PAY_AGENT("payingAgent", 2), // Платежный агент
    PAY_SUBAGENT("payingSubagent", 3), // Платежный субагент
    ATTORNEY("attorney", 4), // Поверенный
    COMISSION_AGENT("commissionAgent", 5), // Комиссионер
    AGENT("another", 6); // Агент (иной тип агента)

    private String description;
    private int code;

    AtolAgent(String description, int code) {
        this.description = description;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Sets bit getCode() for each non-null element, so duplicates collapse. For example, PAY_AGENT
     * and ATTORNEY give 4 + 16 = 20, an empty array gives 0, and a null array throws
     * NullPointerException.
     */
    public static int concat(AtolAgent[] agents){
        BigInteger result = BigInteger.ZERO;

        for (AtolAgent agent : agents) {
            if (agent != null){
                result = result.setBit(agent.getCode());
            }
        }
        return result.intValue();
    }

    /**
     * Expects a bit position, not a mask from concat, and returns null when no constant matches.
     */
    public static AtolAgent fromCode(int code) {
        for (AtolAgent agent: AtolAgent.values()){
            if (agent.code == code)
                return agent;
        }

        return null;
    }
}
