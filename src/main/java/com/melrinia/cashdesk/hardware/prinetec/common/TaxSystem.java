package com.melrinia.cashdesk.hardware.prinetec.common;

/**
 * Системы налогообложения
 */
public enum TaxSystem {

    /**
     * Общая система налогообложения
     */
    COMMON (1, "Общая"),
    /**
     * Упрощенная Доход
     */
    SIMPLIFIED(2, "Упрощенная Доход"),
    /**
     * Упрощенная Доход минус Расход
     */
    SIMPLIFIED_WITH_EXPENSE (4, "Упрощенная Доход минус Расход"),
    /**
     * Единый налог на вмененный доход
     */
    ENVD(8, "Единый налог на вмененный доход"),
    /**
     * Единый сельскохозяйственный налог
     */
    COMMON_AGRICULTURAL(16, "Единый сельскохозяйственный налог"),
    /**
     * Патентная система налогообложения
     */
    PATENT(32, "Патентная система налогообложения");


    private int code;

    private String description;

    TaxSystem(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Конвертация массива систем налогообложения в код для забивки на кассу
     * @param taxSystems массив систем налогообложения
     * @return код для кассы
     */
    public static int concat(TaxSystem[] taxSystems) {
        // Codes are added, so the result is the sum of the chosen systems, e.g. COMMON + PATENT
        // gives 1 + 32 = 33. An empty array gives 0, a null array throws NullPointerException, and
        // a repeated element is added twice.
        int result = 0;
        for (TaxSystem taxSystem: taxSystems) {
            result += taxSystem.getCode();
        }
        return result;
    }

    /**
     * Возвращает систему налогообложения по коду
     * @param code код системы налогообложения
     * @return System
     */
    public static TaxSystem fromCode(int code) {
        // Only an exact match with one system's code is found, so a summed value from concat
        // returns null.
        for (TaxSystem taxSystem: TaxSystem.values()) {
            if (taxSystem.code == code) {
                return taxSystem;
            }
        }
        // An unknown code gives null rather than an exception, so callers must check the result.
        return null;
    }

    /**
     * Возвращает массив систем налогообложения по массиву кодов
     * @param codes массив кодов
     * @return массив систем налогообложения
     */
    public static TaxSystem[] fromCodes(int[] codes) {
        // Null input gives null output, not an empty array.
        if (codes == null) {
            return null;
        }
        TaxSystem[] result = new TaxSystem[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // Each position keeps its index, and an unknown code leaves null in that slot.
            result[i] = fromCode(codes[i]);
        }
        return result;
    }

    public int getCode() {
        return code;
    }
    public String getDescription() {
        return description;
    }

}
