/*
 * Maps agent-kind text keys to constants; only the text-to-constant direction is offered, since no
 * getter exposes the stored key.
 */
package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

import java.util.NoSuchElementException;
import java.util.Objects;

public enum AgentType {
    BANK_PAYING_AGENT("bankPayingAgent"),
    BANK_PAYING_SUBAGENT("bankPayingSubagent"),
    PAYING_AGENT("payingAgent"),
    PAYING_SUBAGENT("payingSubagent"),
    ATTORNEY("attorney"),
    COMMISSION_AGENT("commissionAgent"),
    ANOTHER("another");

    private String strAgent;

    AgentType(String val) {
        strAgent = val;
    }

    /**
     * Linear, case-sensitive scan: "attorney" gives ATTORNEY, while "Attorney" or null throws
     * NoSuchElementException with no message.
     */
    public static AgentType fromString(String text) {
        for (AgentType agent : AgentType.values()) {
            if (Objects.equals(agent.strAgent, text)) {
                return agent;
            }
        }
        throw new NoSuchElementException();
    }
}
