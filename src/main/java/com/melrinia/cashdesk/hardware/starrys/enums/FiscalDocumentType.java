/*
 * Maps numeric fiscal document type codes (1 to 6, then 11, 21, 31, 41) to constants carrying a
 * Russian description, with a lookup from code back to constant.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

public enum FiscalDocumentType {
    FDT_1(1, "Описание"),
    FDT_2(2, "Отчёт о регистрации"),
    FDT_3(3, "Отчёт об открытии смены"),
    FDT_4(4, "Кассовый чек"),
    FDT_5(5, "БСО"),
    FDT_6(6, "Отчёт о закрытии смены"),
    FDT_11(11, "Отчёт о закрытии фискального накопителя"),
    FDT_21(21, "Отчёт об изменении параметров регистрации"),
    FDT_31(31, "Отчёт о текущем состоянии расчётов"),
    FDT_41(41, "Кассовый чек кор");

    private int code;
    private String description;

    FiscalDocumentType(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Scans every constant in turn; returns null for a null code or an unmatched one such as 7.
     */
    public static FiscalDocumentType findByCode(Integer code) {
        if (code == null) return null;
        for (FiscalDocumentType fdt : FiscalDocumentType.values()) {
            // The Integer is unboxed, so values are compared, not references.
            if (fdt.code == code) {
                return fdt;
            }
        }
        return null;
    }
}
