/*
 * Target platforms with codes and descriptions, resolvable from either through EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

public enum DestinationPlatformDto implements EnumCodeDescription {
    /**
     * Codes start at 1, so code and ordinal differ by one for every constant, e.g. WEB has code 3
     * and ordinal 2; the two are not interchangeable.
     */
    ANDROID(1, "Android"),
    DESKTOP(2, "Desktop"),
    WEB(3, "Web");

    private static final String ERR_MSG_TYPE = "платформы-получателя";

    private final int code;
    private final String description;

    DestinationPlatformDto(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    public static DestinationPlatformDto fromCode(final int code) {
        return EnumUtils.fromCode(code, DestinationPlatformDto.values(), ERR_MSG_TYPE);
    }

    /**
     * Uses the same extra null and false arguments as ClientStatusDto.fromDescription.
     */
    public static DestinationPlatformDto fromDescription(final String description) {
        return EnumUtils.fromDescription(description,
                DestinationPlatformDto.values(),
                ERR_MSG_TYPE, null, false);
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
