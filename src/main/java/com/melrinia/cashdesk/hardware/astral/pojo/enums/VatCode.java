package com.melrinia.cashdesk.hardware.astral.pojo.enums;

/**
 * Для разных наборов ставок отведены свои константы
 */
public enum VatCode {
    /**
     * Codes are shared within a rate set: VAT_18 and VAT_20 both carry 1, VAT_118 and VAT_120 both
     * carry 3.
     */
    VAT_18("НДС 18%", 1), // наборы ставок 1
    VAT_20("НДС 20%", 1), // наборы ставок 1
    VAT_10("НДС 10%", 2), // набор ставок 2
    VAT_118("НДС 18/118", 3), // набор ставок 3
    VAT_120("НДС 20/120", 3), // набор ставок 3
    VAT_110("НДС 10/110", 4), // набор ставок 4
    VAT_0("НДС 0%", 5), // набор ставок 5
    VAT_NOT("НДС не облагается", 6); // набор ставок 6

    private String description;
    private int code;

    VatCode(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Returns the first constant in declaration order, so code 1 always yields VAT_18 and code 3
     * VAT_118. Unknown codes throw rather than return null.
     */
    public static VatCode fromCode(int code) throws IllegalArgumentException {
        for (VatCode vatCode : VatCode.values()) {
            if (vatCode.code == code)
                return vatCode;
        }

        throw new IllegalArgumentException("Illegal code: " + code);
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
