/*
 * Defines two modes with codes 0 and 1, each with a Russian description, and offers a reverse
 * lookup through fromCode.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum ReplaceFn {
    WITH_OUT_REPLACE(0, "Изменение параметров регистрации без замены ФН"),
    WITH_REPLACE(1, "Регистрация ККТ или  перерегистрация с заменой ФН");

    private int code;
    /**
     * getName returns this description, not the constant's identifier from Enum.name().
     */
    private String name;

    ReplaceFn(int code, String name){
        this.code = code;
        this.name = name;
    }

    /**
     * Any code other than 0 or 1 returns null.
     */
    public static ReplaceFn fromCode(int code) {
        for (ReplaceFn replaceFn : ReplaceFn.values()) {
            if (replaceFn.code == code) {
                return replaceFn;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
