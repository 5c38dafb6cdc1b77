/*
 * Enumerates calculation methods, each with an integer code starting at 1 and a description, and
 * resolves a constant from either a code or a description through EnumUtils.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import com.melrinia.cashdesk.client.bean.EnumCodeDescription;
import com.melrinia.cashdesk.client.bean.EnumUtils;

public enum CalculationMethod implements EnumCodeDescription {

    PREPAY_FULL(1, "ПРЕДОПЛАТА 100%"),
    PREPAY_PARTIAL(2, "ПРЕДОПЛАТА"),
    AVANS(3, "АВАНС"),
    FULL_PAY(4, "ПОЛНЫЙ РАСЧЕТ"),
    PARTIAL_SETTLEMENT_AND_CREDIT(5, "ЧАСТИЧНЫЙ РАСЧЕТ И КРЕДИТ"),
    TRANSFER_ON_CREDIT(6, "ПЕРЕДАЧА В КРЕДИТ"),
    CREDIT_PAYMENT(7, "ОПЛАТА КРЕДИТА");

    private static final String ERR_MSG_TYPE = "признака расчета";

    private final int code;
    private final String description;

    CalculationMethod(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static CalculationMethod fromCode(Integer code) {
        // The code is unboxed before the lookup, so a null argument throws NullPointerException
        // here and EnumUtils is never reached.
        return EnumUtils.fromCode(code.intValue(), values(), ERR_MSG_TYPE);
    }

    public static CalculationMethod fromDescription(String description) {
        // The match is made on the description text, so "АВАНС" yields AVANS, while the remaining
        // EnumUtils arguments are fixed at null, null and false.
        return EnumUtils.fromDescription(description, values(), null, null, false);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
