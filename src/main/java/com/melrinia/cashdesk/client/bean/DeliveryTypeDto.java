/*
 * Delivery types with codes 0 to 3, which here match the ordinals; lookup by code goes through
 * EnumUtils with a Russian error label.
 */
package com.melrinia.cashdesk.client.bean;

public enum DeliveryTypeDto implements EnumCode {
    SELF(0), COURIER(1), SERVICE(2), RETURN(3);

    private static final String ERR_MSG_TYPE = "типа доставки";

    private final int code;

    DeliveryTypeDto(final int code) {
        this.code = code;
    }

    public static DeliveryTypeDto fromCode(final int code) {
        return EnumUtils.fromCode(code, DeliveryTypeDto.values(), ERR_MSG_TYPE);
    }

    @Override
    public int getCode() {
        return code;
    }
}
