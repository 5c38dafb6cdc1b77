/*
 * Lists tax systems whose codes are bit positions 0 to 5. concat packs a set of them into a mask,
 * while fromCode and fromCodes map individual positions back to constants.
 */
package com.melrinia.cashdesk.hardware.atol;

import java.math.BigInteger;

public enum AtolTaxSystem {
    BASIC(0, "ОСН"), SIMPLIFIED_INCOME(1, "УСН Доход"), SIMPLIFIED_INCOME_MINUS_EXPENDITURE(2, "УСН Доход минус Расход"),
    A_SINGLE_TAX_ON_IMPUTED_INCOME(3, "Единый налог на вмененный доход"), UNIFIED_AGRICULTURAL_TAX(4, "Единый сельскохозяйственный налог"),
    PATENT(5, "Патентная");
    private int code;
    private String name;

    AtolTaxSystem(int code, String name) {

        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Skips null elements and collapses duplicates. For example, BASIC and PATENT give 1 + 32 =
     * 33, and an empty array gives 0.
     */
    public static int concat(AtolTaxSystem[] systems){
        BigInteger result = BigInteger.ZERO;

        for (AtolTaxSystem system : systems) {
            if (system != null){
                result = result.setBit(system.getCode());
            }
        }
        return result.intValue();
    }

    public static AtolTaxSystem fromCode(int code) {
        for (AtolTaxSystem system: AtolTaxSystem.values()){
            if (system.code == code)
                return system;
        }

        return null;
    }

    /**
     * Keeps the input's length and order, and unknown codes become null entries. For example, {1,
     * 9} gives {SIMPLIFIED_INCOME, null}. Because the codes are positions, passing the mask 33
     * gives a single null entry.
     */
    public static AtolTaxSystem[] fromCodes(int[] codes) {
        if (codes == null)
            return null;

        AtolTaxSystem[] res = new AtolTaxSystem[codes.length];
        for (int cnt = 0; cnt < codes.length; cnt++){
            res[cnt] = AtolTaxSystem.fromCode(codes[cnt]);
        }
        return res;
    }

}
