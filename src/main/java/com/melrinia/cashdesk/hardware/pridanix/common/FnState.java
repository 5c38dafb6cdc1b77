/*
 * Names the states a raw status value can report, each with a Russian description, and maps a
 * value back to a state through fromValue.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum FnState {
    CONFIGURATION("Настройка", 0),
    READY_TO_FISCALIZATION("Готов к регистрации", 1),
    FISCAL_MODE("Фискальный режим", 3),
    FISCAL_CLOSED("Фискальный режим закрыт, идёт передача ОФД", 7),
    FN_ARCHIVE_READ("Чтение данных из архива ФН", 15);

    private String description;
    private int value;

    FnState(String description, int value) {
        this.description = description;
        this.value = value;
    }

    /**
     * Values are sparse (0, 1, 3, 7, 15), and any other value, such as 2, yields null, so callers
     * must check the result before using it.
     */
    public static FnState fromValue(int value) {
        for (FnState fnState : values()) {
            if (fnState.getValue() == value) {
                return fnState;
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
