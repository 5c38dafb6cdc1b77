/*
 * Maps a numeric model code to a model with a display description, using DEFAULT for any code it
 * does not know.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum KktModel {
    PRIDANIX_57(3, "VIKI Print 57 Ф"),
    DEFAULT(null, "VIKI Print");

    private final Integer code;
    private final String description;

    KktModel(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * DEFAULT carries a null code, so the null check skips it and avoids unboxing null. Code 3
     * returns PRIDANIX_57 and every other code returns DEFAULT, never null.
     */
    public static KktModel findByCode(int code) {
        for (KktModel kktModel : KktModel.values()) {
            if (kktModel.code != null && kktModel.code == code) {
                return kktModel;
            }
        }
        return KktModel.DEFAULT;
    }

    public Integer getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
