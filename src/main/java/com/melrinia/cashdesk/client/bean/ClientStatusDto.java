/*
 * Client statuses, each with a numeric code and a Russian display description; lookups by either
 * go through EnumUtils, which is given this type's label for its error messages.
 */
package com.melrinia.cashdesk.client.bean;

public enum ClientStatusDto implements EnumCodeDescription {
    PRIORITY(0, "Приоритетный клиент"),
    ACTIVE(1, "Активный"),
    BLACK_LISTED(2, "В черном списке"),
    INACTIVE(3, "Неактивный");

    /**
     * Russian label passed to EnumUtils so its messages can name this enum.
     */
    private static final String ERR_MSG_TYPE = "статуса клиента";

    private final int code;
    private final String description;

    ClientStatusDto(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Takes a primitive int, so a null code cannot reach this lookup.
     */
    public static ClientStatusDto fromCode(final int code) {
        return EnumUtils.fromCode(code, ClientStatusDto.values(), ERR_MSG_TYPE);
    }

    public static ClientStatusDto fromDescription(final String description) throws IllegalArgumentException {
        return EnumUtils.fromDescription(description, ClientStatusDto.values(), ERR_MSG_TYPE,
                null, false);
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
