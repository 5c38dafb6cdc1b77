/*
 * Enumerates calculation methods, each pairing a Russian display description with a numeric code
 * from 0 to 6 in declaration order. Lookups by code or by description are delegated to EnumUtils
 * over values().
 */
package com.melrinia.cashdesk.client.bean;

public enum CalculationMethodDto implements EnumCodeDescription {
    FULL_PAY("Полный расчет", 0),
    PREPAY_FULL("Предоплата 100%", 1),
    PREPAY_PARTIAL("Частичная предоплата", 2),
    REPAID_EXPENSE("Аванс", 3),
    PARTIAL_SETTLEMENT_AND_CREDIT("Частичный расчет и кредит", 4),
    TRANSFER_ON_CREDIT("Передача в кредит", 5),
    CREDIT_PAYMENT("Оплата кредита", 6);

    private static final String ERR_MSG_TYPE = "признака расчета";

    private final String description;
    /**
     * This is the value getCode reports. The seven codes are all distinct, so any code matches at
     * most one constant.
     */
    private final int code;

    CalculationMethodDto(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Takes a boxed Integer, unlike getCode's int, and passes ERR_MSG_TYPE along with the
     * constants.
     */
    public static CalculationMethodDto fromCode(Integer code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE);
    }

    public static CalculationMethodDto fromDescription(String description) {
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
