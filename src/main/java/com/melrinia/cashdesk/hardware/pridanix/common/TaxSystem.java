/*
 * Represents tax systems as single-bit flags with Russian names. concat builds a combined mask
 * from several systems, while fromCode and fromCodes turn single flags back into constants.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum TaxSystem {
    BASIC(0x01, "Основная"),
    SIMPLIFIED_INCOME(0x02, "Упрощенная Доход"),
    SIMPLIFIED_INCOME_MINUS_EXPENDITURE(0x04, "Упрощенная Доход минус Расход"),
    A_SINGLE_TAX_ON_IMPUTED_INCOME(0x08, "Единый налог на вмененный доход"),
    UNIFIED_AGRICULTURAL_TAX(0x10, "Единый сельскохозяйственный налог"),
    PATENT(0x20, "Патентная");

    private int code;
    private String name;

    TaxSystem(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Adds the codes of the non-null entries, and an empty array gives 0. Because each code is a
     * distinct bit, distinct systems give the same result as OR: BASIC and PATENT give 0x01 + 0x20
     * = 0x21. A repeated entry is added twice, so BASIC passed twice gives 0x02.
     */
    public static int concat(TaxSystem[] taxSystems) {
        int result = 0;
        for (TaxSystem taxSystem : taxSystems) {
            if (taxSystem != null)
                result += taxSystem.getCode();
        }
        return result;
    }

    /**
     * Matches only a single flag, so a combined mask such as 0x21 finds no constant and returns
     * null.
     */
    public static TaxSystem fromCode(int code) {
        for (TaxSystem taxSystem : TaxSystem.values()) {
            if (taxSystem.code == code) {
                return taxSystem;
            }
        }
        return null;
    }

    /**
     * A null array returns null. Unknown codes become null elements at the same index, so the
     * result keeps the input length.
     */
    public static TaxSystem[] fromCodes(int[] codes){
        if(codes == null)
            return null;
        TaxSystem[] result = new TaxSystem[codes.length];
        for(int i = 0; i < codes.length; i++){
            result[i] = TaxSystem.fromCode(codes[i]);
        }
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
