package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Режим работы
 */
public enum WorkMode {
    ENCRYPTION(1, "Шифрование"),                            // Шифрование
    AUTO(4, "Автоматический режим"),
    AUTONOMOUS(2, "Автономный режим"),
    SERVICE(8, "Применение в сфере услуг"),                 // Применение в сфере услуг
    BSO(16, "Режим БСО"),
    INTERNET(32, "Применение в Интернет");

    private int code;
    private String description;

    WorkMode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    /**
     * Объединяет коды режимов в единое число, определяющее одновременное использование нескольких режимов
     * @param modes - режимы
     * @return код группы режимов
     */
    public static int concat(WorkMode[] modes) {
        // Codes are distinct powers of two, so the sum forms a bit mask only if no mode repeats.
        // For example, ENCRYPTION plus INTERNET gives 1 + 32 = 33. An empty array gives 0.
        int code = 0;

        for (WorkMode mode : modes) {
            code += mode.getCode();
        }

        return code;
    }

    /**
     * Поиск режима по коду
     * @param code - код режимов
     * @return режим
     */
    public static WorkMode findByCode(int code) {
        for (WorkMode wm : WorkMode.values()) {
            // Only a single-mode code matches. A combined mask returns null.
            if (wm.code == code) {
                return wm;
            }
        }

        return null;
    }

    /**
     * Поиск группы режимов по коду
     * @param codes - коды режимов
     * @return массив режимов
     */
    public static WorkMode[] findByCodes(int[] codes) {
        // The output has the same length as the input. Unknown codes become null elements.
        WorkMode[] modes = new WorkMode[codes.length];
        for (int i = 0; i < codes.length; i++) {
            modes[i] = findByCode(codes[i]);
        }
        return modes;
    }
}
