package com.melrinia.cashdesk.hardware.prinetec.common;

/**
 * Режимы работы кассы
 */
public enum WorkMode {

    /**
     * Режим шифрования
     */
    ENCRYPTION(1, "Шифрование"),
    /**
     * Автоматический режим
     */
    AUTO(4, "Автоматический режим"),
    /**
     * Автономный режим
     */
    AUTONOMOUS(2, "Автономный режим"),
    /**
     * Применение в сфере услуг
     */
    SERVICE(8, "Применение в сфере услуг"),
    /**
     * Режим БСО (1) иначе Режим чеков (0)
     */
    BSO(16, "Режим БСО (1) иначе Режим чеков (0)"),
    /**
     * Применение в Интернет
     */
    INTERNET(32, "Применение в Интернет");

    private int code;

    private String description;

    WorkMode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Получает режим работы по коду
     * @param code код режима работы
     * @return WorkMode
     */
    public static WorkMode fromCode(int code) {
        // The codes are single bits (1 to 32), but only one mode is matched. A value with several
        // bits set, such as 3, returns null.
        for (WorkMode workMode: WorkMode.values()) {
            if (workMode.code == code) {
                return workMode;
            }
        }
        // An unknown or combined code gives null, so callers must check the result.
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
