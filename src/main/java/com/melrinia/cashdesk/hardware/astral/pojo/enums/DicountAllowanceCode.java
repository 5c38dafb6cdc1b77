package com.melrinia.cashdesk.hardware.astral.pojo.enums;

/**
 * Kind of a receipt line adjustment: a discount lowers the price, an allowance raises it. The
 * numeric code is what goes out in Extra.
 */
public enum DicountAllowanceCode {
    DISCOUNT(0), // скидка
    ALLOWANCE(1); // надбавка

    private final int code;

    DicountAllowanceCode(int code) {
        this.code = code;
    }

    /**
     * Boxes the int code: DISCOUNT gives 0, ALLOWANCE gives 1.
     */
    public Integer getCode() {
        return code;
    }
}
