/*
 * Contractor group types with codes 0 to 2 and Russian descriptions, resolved from a nullable
 * Integer code through the same EnumUtils overload as ContractorActivityTypeDto.
 */
package com.melrinia.cashdesk.client.bean;

public enum ContractorGroupTypeDto implements EnumCodeDescription {
    PRINCIPAL(0, "Принципал"),
    BUYER(1, "Покупатель"),
    SUPPLIER(2, "Поставщик");

    private static final String ERR_MSG_TYPE = "типа группы контрагента";

    private final int code;
    private final String description;
    ContractorGroupTypeDto(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Shares its null and true extra arguments with ContractorActivityTypeDto, so both enums
     * resolve codes the same way.
     */
    public static ContractorGroupTypeDto fromCode(final Integer code) {
        return EnumUtils.fromCode(code, ContractorGroupTypeDto.values(), ERR_MSG_TYPE, null,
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
