package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Taxation systems. Lookup goes from the device string to a constant, and getStrTaxSystem goes
 * back.
 */
public enum TaxSystemType {
    /**
     * Общая СН
     */
    OSN("osn"),
    /**
     * Упрощенная СН (доходы)
     */
    USN_INCOME("usnIncome"),
    /**
     * Упрощенная СН (доходы минус расходы)
     */
    USN_INCOME_OUTCOME("usnIncomeOutcome"),
    /**
     * Единый налог на вмененный доход
     */
    ENVD("envd"),
    /**
     * Единый сельскохозяйственный налог
     */
    ESN("esn"),
    /**
     * Патентная СН
     */
    PATENT("patent");

    private String strTaxSystem;

    TaxSystemType(String s) {
        this.strTaxSystem = s;
    }

    /**
     * Exact, case-sensitive match on the stored string. Unknown text or null throws
     * NoSuchElementException.
     */
    public static TaxSystemType fromString(String text) {
        for (TaxSystemType taxSystemType : TaxSystemType.values()) {
            if (Objects.equals(taxSystemType.strTaxSystem, text)) {
                return taxSystemType;
            }
        }
        throw new NoSuchElementException();
    }

    public String getStrTaxSystem() {
        return strTaxSystem;
    }
}
