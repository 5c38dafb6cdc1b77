package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Система налогообложения
 */
public enum TaxMode {
    COMMON(1, "Основная"),                                              // Общая СНО
    SIMPLIFIED(2, "Упрощенная Доход"),                                  // Упрощенная СНО (доходы)
    SIMPLIFIED_WITH_EXPENSE(4, "Упрощенная Доход минус Расход"),        // Упрощенная СНО (доходы минус расходы)
    ENVD(8, "Единый налог на вмененный доход"),                         // Единый налог на вмененный доход
    COMMON_AGRICULTURAL(16, "Единый сельскохозяйственный налог"),      // Единый сельскохозяйственный налог
    PATENT(32, "Патентная"),                                            // Патентная
    ;

    private long code;
    private String description;

    TaxMode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public long getCode() {
        return code;
    }

    /**
     * Объединяет коды СНО в единое число, определяющее одновременное использование нескольких СНО
     * @param modes - СНО
     * @return код группы СНО
     */
    public static long conctat(TaxMode[] modes) {
        // Each code is a distinct power of two, so the sum equals a bitwise OR only while the
        // array has no repeats. For example, COMMON plus PATENT gives 1 + 32 = 33. A repeated mode
        // is added twice and gives a wrong mask. An empty array gives 0.
        long code = 0;

        for (TaxMode mode : modes) {
            code += mode.getCode();
        }

        return code;
    }

    /**
     * Поиск СНО по коду
     * @param code - код СНО
     * @return СНО
     */
    public static TaxMode findByCode(Long code) {
        // A null code returns null instead of unboxing it and throwing.
        if (code == null) {
            return null;
        }

        for (TaxMode taxMode : values()) {
            // Only a single-mode code matches. A combined code such as 33 returns null.
            if (taxMode.code == code) {
                return taxMode;
            }
        }

        return null;
    }

    /**
     * Поиск СНО по набору кодов
     * @param codes - коды СНО
     * @return массив СНО
     */
    public static TaxMode[] findByCodes(int[] codes) {
        // The result has the same length as the input. An unknown code leaves a null element
        // rather than being skipped.
        TaxMode[] modes = new TaxMode[codes.length];
        for (int i = 0; i < codes.length; i++) {
            modes[i] = findByCode((long)codes[i]);
        }
        return modes;
    }
}
