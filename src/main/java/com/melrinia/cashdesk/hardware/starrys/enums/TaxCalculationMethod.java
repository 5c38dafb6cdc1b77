/*
 * Enumerates the ways a tax amount is determined for receipt lines, each read by callers as a
 * numeric code and a text.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Способы определения суммы налога в строках чека
 */
public enum TaxCalculationMethod {

    /**
     * Code 0 leaves the choice to a setting held in the device table.
     */
    TCM_0(0, "Метод, установленный в таблице устройства No15"),
    TCM_1(1, "Налоги считаются по итоговым данным документа"),
    TCM_2(2, "Налоги считаются от цены товарной позиции, затем рассчитанный налог умножается на количество товарной позиции, в итог документа попадает сумма по товарным позициям");

    private long code;
    private String description;

    TaxCalculationMethod(long code, String description) {
        this.code = code;
        this.description = description;
    }

    public long getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
