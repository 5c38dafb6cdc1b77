/*
 * Enumerates the eight status types of an online order, each with a fixed integer code and a
 * Russian label, and maps codes or labels back to constants through EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Тип статуса состояния интернет-заказа.
 */
public enum OnlineOrderStatusTypeDto implements EnumCodeDescription {
    /**
     * Codes run 0 to 7 in declaration order. fromCode matches on the code field, so reordering
     * constants keeps lookups intact only while the codes stay unchanged.
     */
    NEW(0, "Новый"),
    ACCEPTED(1, "Подтвержден"),
    DISTRIBUTED(2, "Распределен"),
    ISSUED(3, "Выдан"),
    REFUSED(4, "Отменен"),
    REFUND(5, "Возврат"),
    DELETED(6, "Удален"),
    FINISHED(7, "Завершен");

    private static final String ERR_MSG_PART = "статуса онлайн-заказа";
    private final int code;
    private final String description;

    OnlineOrderStatusTypeDto(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Declares IllegalArgumentException for failed lookups; ERR_MSG_PART is handed to EnumUtils
     * together with the full constant list.
     */
    public static OnlineOrderStatusTypeDto fromCode(int code) throws IllegalArgumentException {
        return EnumUtils.fromCode(code, OnlineOrderStatusTypeDto.values(), ERR_MSG_PART);
    }

    public static OnlineOrderStatusTypeDto fromDescription(String description) throws IllegalArgumentException {
        return EnumUtils.fromDescription(description, OnlineOrderStatusTypeDto.values(), ERR_MSG_PART, null, false);
    }

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

}
