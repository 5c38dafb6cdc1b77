/*
 * Pairs each rate code, 0 to 5 in declaration order, with the numeric rate it selects. There is no
 * lookup by code, so conversion goes only from constant to number.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum ExchangeRate {
    RATE_4800(0, 4800),
    RATE_9600(1, 9600),
    RATE_19200(2, 19200),
    RATE_38400(3, 38400),
    RATE_57600(4, 57600),
    RATE_115200(5, 115200);

    private int rateCode;
    private int rate;

    ExchangeRate(int rateCode, int rate) {
        this.rateCode = rateCode;
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    public int getRateCode() {
        return rateCode;
    }
}
