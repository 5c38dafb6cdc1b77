/*
 * Eight serial baud rates. Each constant's code and description are the same digit string, so the
 * text shown in a list is also what findByCode takes back.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import app.common.lookup.CodedItem;

import app.common.lookup.CodeLookup;

import app.intervals.DescribedItem;

public enum AtolBaudRate implements CodedItem, DescribedItem {

    RATE_1200("1200"), RATE_2400("2400"), RATE_4800("4800"), RATE_9600("9600"),
    RATE_19200("19200"), RATE_38400("38400"), RATE_57600("57600"), RATE_115200("115200");

    private String code;

    AtolBaudRate(String code) {
        this.code = code;
    }

    /**
     * Searches all eight constants through CodeLookup. For example, "9600" gives RATE_9600.
     */
    public static AtolBaudRate findByCode(String code) {
        return CodeLookup.findByCode(values(), code);
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return code;
    }

}
