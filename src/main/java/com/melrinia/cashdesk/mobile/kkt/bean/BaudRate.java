/*
 * Serial port speeds whose code and description are both the rate in digits, such as "9600" for
 * RATE_9600.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import app.common.lookup.CodeLookup;
import app.common.lookup.CodedItem;

import app.intervals.DescribedItem;

public enum BaudRate implements CodedItem, DescribedItem {

    RATE_1200("1200"),
    RATE_2400("2400"),
    RATE_4800("4800"),
    RATE_9600("9600"),
    RATE_19200("19200"),
    RATE_38400("38400"),
    RATE_57600("57600"),
    RATE_115200("115200");

    private String code;

    private BaudRate(String code){
        this.code = code;
    }

    /**
     * Passes every constant to CodeLookup together with the code; what a non-matching code yields
     * depends on that helper.
     */
    public static BaudRate findByCode(String code){
        return CodeLookup.findByCode(BaudRate.values(), code);
    }

    @Override
    public String getCode() {
        return code;
    }

    /**
     * Returns the same digits as getCode, so no separate label is kept.
     */
    @Override
    public String getDescription() {
        return code;
    }
}
