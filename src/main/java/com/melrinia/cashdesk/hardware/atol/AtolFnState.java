/*
 * Decodes a status integer into the states whose bit is set in it; each constant holds its bit
 * position and a Russian description.
 */
package com.melrinia.cashdesk.hardware.atol;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public enum AtolFnState {
    SETUP_DONE(0, "Проведена настройка"), OPEN(1, "Открыт фискальный режим"), POST_FISCAL(2, "Постфискальный режим"),
    DATA_SENT(3, "закончена передача фискальных данных в ОФД");

    private int bit;
    private String description;

    AtolFnState(int bit, String description) {
        this.bit = bit;
        this.description = description;
    }

    public int getBit() {
        return bit;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Tests each constant's bit in declaration order, so the result follows that order. For
     * example, 5 (binary 101) yields SETUP_DONE and POST_FISCAL, and 0 yields an empty array.
     * BigInteger uses two's complement, so -1 yields all four states.
     */
    public static AtolFnState[] fromValue(int value) {
        BigInteger val = BigInteger.valueOf(value);
        List<AtolFnState> states = new ArrayList<AtolFnState>();
        for (AtolFnState state : AtolFnState.values()) {
            if (val.testBit(state.bit))
                states.add(state);
        }
        return states.toArray(new AtolFnState[states.size()]);
    }
}
