/*
 * Lists receipt states, each with an integer code, a Russian label and a flag telling whether
 * goods are recalculated; lookups by code or by label go through EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

public enum ReceiptDtoStatus implements EnumCodeDescription {

    CLOSED(0, "Выдан", true),
    OPEN(1, "Открыт", true),
    POSTPONED(2, "Отложен", true),
    DELETED(3, "Удален", false),
    CLOUD(4, "Облачный", false),
    QUEUE(5, "В очереди", false),
    ON_REGISTRATION(6, "На регистрации", false),
    REJECTED(7, "Отклонен", false);

    public final int code;
    public final String description;
    private boolean isRecalculateGoods;

    private ReceiptDtoStatus(int code, String description, boolean isRecalculateGoods) {
        this.code = code;
        this.description = description;
        this.isRecalculateGoods = isRecalculateGoods;
    }

    /**
     * Reads the flag from whatever constant fromCode resolves; only CLOSED, OPEN and POSTPONED are
     * true, so code 2 gives true and code 3 gives false.
     */
    public static boolean checkRecalculateGoods(Integer code) {
        return fromCode(code).isRecalculateGoods;
    }

    public static ReceiptDtoStatus fromCode(Integer code) {
        // Passes null, null, true as the extra lookup arguments, unlike ReceiptDtoType, which
        // passes UNKNOWN.
        return EnumUtils.fromCode(code, values(), null, null, true);
    }

    public static ReceiptDtoStatus fromDescription(String description) {
        return EnumUtils.fromDescription(description, values(), null, null, true);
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
