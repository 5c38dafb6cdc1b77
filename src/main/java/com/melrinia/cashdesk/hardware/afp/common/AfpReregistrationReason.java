/*
 * Lists the reasons a re-registration can give, each pairing a numeric code with a Russian label,
 * and fromCode turns a code back into its constant.
 */
package com.melrinia.cashdesk.hardware.afp.common;

public enum AfpReregistrationReason
{
    REPLACE_FN(1, "Замена ФН"),
    CHANGE_OFD(2, "Смена ОФД"),
    CHANGE_REQUISITES(3, "Смена реквизитов пользователя"),
    CHANGE_SETTINGS(4, "Смена настроек ККТ");

    private int code;
    private String description;

    AfpReregistrationReason(int code, String description)
    {
        this.code = code;
        this.description = description;
    }

    /**
     * Linear scan over the four constants, so fromCode(2) yields CHANGE_OFD; any other code,
     * including 0, yields null, which callers must handle.
     */
    public static AfpReregistrationReason fromCode(int code)
    {
        for (AfpReregistrationReason reason : AfpReregistrationReason.values()) {
            if (reason.code == code) {
                return reason;
            }
        }

        return null;
    }

    public int getCode()
    {
        return code;
    }

    public String getDescription()
    {
        return description;
    }
}
