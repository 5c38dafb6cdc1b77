/*
 * Device states, each with a display label and the numeric value it corresponds to. fromValue
 * turns a numeric value into one of these states.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum FnStateManual {
    CONFIGURATION("Настройка", 0),

    READY_TO_FISCALIZATION("Готов к регистрации", 1),

    FISCAL_MODE("Фискальный режим", 3),

    FISCAL_CLOSED("Фискальный режим закрыт, идёт передача ОФД", 7),

    FN_ARCHIVE_READ("Чтение данных из архива ФН", 15),

    FN_NOT_INSTALLED("ФН не установлен", 16);

    private String description;
    private int value;

    FnStateManual(String description, int value) {
        this.description = description;
        this.value = value;
    }

    /**
     * The values are not contiguous: 2 or 4, for instance, return null, as does any value not
     * listed.
     */
    public static FnStateManual fromValue(int value) {
        for (FnStateManual status : FnStateManual.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }

        return null;
    }

    public String getDescription() {
        return description;
    }

    public int getValue() {
        return value;
    }
}
