package com.melrinia.cashdesk.hardware.astral.pojo.model;

import com.melrinia.cashdesk.hardware.astral.pojo.enums.DicountAllowanceCode;

/**
 * Pairs a numeric type, taken from a DicountAllowanceCode, with an Integer value; both are fixed
 * after construction.
 */
public class Extra {
    private Integer type;
    private Integer value;

    public Extra(DicountAllowanceCode code, Integer value) {
        // A null code throws NullPointerException here.
        this.type = code.getCode();
        this.value = value;
    }

    public Integer getType() { return type; }

    public Integer getValue() { return value; }
}
