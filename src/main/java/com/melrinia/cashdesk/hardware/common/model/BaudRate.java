/*
 * Restricts serial speeds to eight fixed rates and converts between constants, ints and their
 * decimal strings.
 */
package com.melrinia.cashdesk.hardware.common.model;

public enum BaudRate {
    BAUDRATE_1200(1200),
    BAUDRATE_4800(4800),
    BAUDRATE_9600(9600),
    BAUDRATE_14400(14400),
    BAUDRATE_19200(19200),
    BAUDRATE_38400(38400),
    BAUDRATE_57600(57600),
    BAUDRATE_115200(115200);
    private int rate;

    private BaudRate(int rate) {
        this.rate = rate;
    }

    /**
     * Exact match only: 9600 gives BAUDRATE_9600, while 2400 throws IllegalArgumentException.
     */
    public static BaudRate findByRate(int rate) throws IllegalArgumentException {
        for (BaudRate baudRate : BaudRate.values()) {
            if (baudRate.rate == rate) {
                return baudRate;
            }
        }
        throw new IllegalArgumentException("Illegal rate value");
    }

    /**
     * Non-numeric text such as "abc", and null, fail in parseInt and are rethrown as
     * IllegalArgumentException, so callers catch one type.
     */
    public static BaudRate fromStringRate(String value) throws IllegalArgumentException {
        try {
            return findByRate(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Illegal rate value", e);
        }
    }

    /**
     * Prints just the number, so fromStringRate(toString()) returns the same constant.
     */
    @Override
    public String toString() {
        return Integer.toString(getRate());
    }

    public int getRate() {
        return rate;
    }
}
