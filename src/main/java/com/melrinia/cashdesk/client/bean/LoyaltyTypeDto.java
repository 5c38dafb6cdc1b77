/*
 * Lists four loyalty programme types, each with an integer code and a description.
 */
package com.melrinia.cashdesk.client.bean;

public enum LoyaltyTypeDto {
    PERCENT(0, "Процентная скидка на чек"),
    AMOUNT(1, "Суммовая скидка на чек"),
    SCORING(2, "Балльная система"),
    GIFT(3, "Подарочная система"),

    ;

    private static final String ERR_MSG_TYPE = "типа программы лояльности";

    private int code;
    private String description;

    LoyaltyTypeDto(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Checks each constant in turn and returns the first whose code matches, so 2 gives SCORING; a
     * code with no match, such as 5, returns null instead of throwing.
     */
    public static LoyaltyTypeDto fromCode(int i) {
        for (LoyaltyTypeDto type : values()) {
            if (type.code == i) {
                return type;
            }
        }
        return null;
    }
}
