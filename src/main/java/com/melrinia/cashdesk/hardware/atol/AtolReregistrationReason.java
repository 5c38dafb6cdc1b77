/*
 * Enumerates reasons for re-registration, with codes 1 to 4 and Russian descriptions; fromCode
 * maps a code back to its constant.
 */
package com.melrinia.cashdesk.hardware.atol;

public enum AtolReregistrationReason {
    REPLACE_FN(1, "Замена ФН"), CHANGE_OFD(2, "Смена ОФД"), CHANGE_REQUISITES(3, "Смена реквизитов пользователя"),
    CHANGE_SETTINGS(4, "Смена настроек ККТ");
    private int code;
    private String description;

    AtolReregistrationReason(int code, String description) {

        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Any code outside 1 to 4, including 0, returns null.
     */
    public static AtolReregistrationReason fromCode(int code) {
        for (AtolReregistrationReason reason: AtolReregistrationReason.values()){
            if (reason.code == code)
                return reason;
        }

        return null;
    }
}
