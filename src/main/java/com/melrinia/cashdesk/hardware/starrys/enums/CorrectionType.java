/*
 * Lists the two correction kinds, each with a numeric code and a description, and maps a code back
 * to its constant.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Тип расчета документа коррекции
 */
public enum CorrectionType {
    INDEPENDENT(0, "Самостоятельная корректировка"),
    ORDER(1, "Корректировка по предписанию");


    private long code;
    private String description;

    CorrectionType(long code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Null or unknown codes give null; the Integer is unboxed and widened to long for the
     * comparison, so 1 gives ORDER.
     */
    public static CorrectionType findByCode(Integer code) {
        if (code == null) {
            return null;
        }
        for (CorrectionType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    public long getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
