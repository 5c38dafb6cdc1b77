/*
 * Each constant carries a label string in value, and fromValue turns a label back into a constant.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Продуктовый тип Егаис
 *
 */
public enum EgaisProductType {
    AP("АП"),
    SSP("ССП"),
    SSNP("ССНП"),
    SPIRIT("Спирт"),
    UBP("УБП");

    public final String value;

    EgaisProductType(String value) {
        this.value = value;
    }

    public static EgaisProductType fromValue(String value) {
        // A null label maps to AP; otherwise labels are matched exactly and case-sensitively, e.g.
        // "Спирт" gives SPIRIT, and any unmatched label returns null.
        if (value == null) return AP;
        for (EgaisProductType type : values())
            if (type.value.equals(value))
                return type;
        return null;
    }
}
