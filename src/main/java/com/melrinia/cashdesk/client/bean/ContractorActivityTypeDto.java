/*
 * Contractor activity types with codes 0 to 6 and Russian descriptions; only lookup by code is
 * offered, through EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

public enum ContractorActivityTypeDto implements EnumCodeDescription {
    AGENT(0, "Агент"),
    BANK_PAYMENT_AGENT(1, "Банковский платежный агент"),
    BANK_PAYMENT_SUBAGENT(2, "Банковский платежный субагент"),
    PAYMENT_AGENT(3, "Платежный агент"),
    PAYMENT_SUBAGENT(4, "Платежный субагент"),
    ATTORNEY(5, "Поверенный"),
    COMMISSIONER(6, "Комиссионер");

    /**
     * Russian label handed to EnumUtils to name this enum in its messages.
     */
    private static final String ERR_MSG_TYPE = "типа деятельности агента";

    private final int code;
    private final String description;
    ContractorActivityTypeDto(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Accepts a boxed Integer, so callers may pass null; that case, and the extra null and true
     * arguments, are handled inside EnumUtils.
     */
    public static ContractorActivityTypeDto fromCode(final Integer code) {
        return EnumUtils.fromCode(code, ContractorActivityTypeDto.values(), ERR_MSG_TYPE, null,
                true);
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
