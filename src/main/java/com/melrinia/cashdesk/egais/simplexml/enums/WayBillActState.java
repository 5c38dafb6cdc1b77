/*
 * Pairs each of three act states with its text form, read through getState.
 */
package com.melrinia.cashdesk.egais.simplexml.enums;

public enum WayBillActState {
    ACCEPTED("Accepted"), REJECTED("Rejected"), DIFFERENCES("Differences");
    private String state;

    WayBillActState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
