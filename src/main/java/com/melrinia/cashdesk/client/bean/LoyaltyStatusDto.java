/*
 * Lists five loyalty programme statuses, each with an integer code and a description that are
 * returned through the EnumCodeDescription getters.
 */
package com.melrinia.cashdesk.client.bean;

public enum LoyaltyStatusDto implements EnumCodeDescription {
    NEW(0, "Новая"),
    ACTIVE(1, "Активная"),
    STOPPED(2, "Остановленная"),
    FINISHED(3, "Завершенная"),
    DELETED(4, "Удаленная");

    private static final String ERR_MSG_TYPE = "статуса программы лояльности";

    private int code;
    private String description;

    LoyaltyStatusDto(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Resolves a code by passing it, every constant from values() and ERR_MSG_TYPE to
     * EnumUtils.fromCode; that call decides what happens when no constant has the code.
     */
    public static LoyaltyStatusDto fromCode(int i) {
        return EnumUtils.<LoyaltyStatusDto>fromCode(i, LoyaltyStatusDto.values(), ERR_MSG_TYPE);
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
