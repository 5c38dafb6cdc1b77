/*
 * Has the same five codes and descriptions as PaymentType, with PREPAY and POSTPAY in place of
 * PREPAYMENT and POSTPAYMENT, and resolves them through the same EnumUtils calls. The two are
 * separate types, so a value of one maps to the other only through its code or its description.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Тип оплаты.
 */
public enum PaymentTypeEnum implements EnumCodeDescription{
    CASH(0, "Наличными"),
    CARD(1, "Безналичными"),
    PREPAY(2, "Предоплатой"),
    POSTPAY(3, "Постоплатой"),
    OTHER(4, "Встречным предоставлением");

    private final int code;
    private final String description;

    PaymentTypeEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static PaymentTypeEnum fromCode(Integer code) {
        return EnumUtils.fromCode(code, values(), null, true);
    }

    public static PaymentTypeEnum fromDescription(String description) {
        return EnumUtils.fromDescription(description, values(), null, null,true);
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
