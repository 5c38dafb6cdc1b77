/*
 * Four price adjustment kinds, each with a label and a code from 0 to 3. Each is a discount or a
 * markup, given either as an amount or as a percentage.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum DiscountOrIncreaseType {
    DISCOUNT_AMOUNT("Скидка по сумме", 0),

    DISCOUNT_PERCENTAGE("Скидка в %", 1),

    INCREASE_AMOUNT("Надбавка по сумме", 2),

    INCREASE_PERCENTAGE("Надбавка в %", 3);

    private String description;
    private int code;

    DiscountOrIncreaseType(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Reads the private field directly. Code 3 gives INCREASE_PERCENTAGE, and anything outside 0–3
     * gives null.
     */
    public static DiscountOrIncreaseType fromCode(int code) {
        for (DiscountOrIncreaseType type : DiscountOrIncreaseType.values()) {
            if (type.code == code) {
                return type;
            }
        }

        return null;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
