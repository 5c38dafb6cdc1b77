/*
 * Payment types with codes 0 to 4. Unlike PaymentSubjectDto, fromCode takes a boxed Integer. Both
 * lookups pass null where PaymentSubjectDto passes its label, and true as the last argument to
 * EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Тип оплаты.
 */
public enum PaymentType implements EnumCodeDescription{
    CASH(0, "Наличными"),
    CARD(1, "Безналичными"),
    PREPAYMENT(2, "Предоплатой"),
    POSTPAYMENT(3, "Постоплатой"),
    OTHER(4, "Встречным предоставлением");

    private final int code;
    private final String description;

    PaymentType(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static PaymentType fromCode(Integer code) {
        return EnumUtils.fromCode(code, values(), null, true);
    }

    public static PaymentType fromDescription(String description) {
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
