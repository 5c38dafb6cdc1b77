/*
 * Maps a numeric fiscal-storage status code to one of five states with a readable description,
 * using a linear lookup.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Description: Статус ФН
 */
public enum FnStatus {
    TUNING(0L, "Настройка"),
    READY_FOR_FISCAL(1L, "Готовность к фискализации"),
    FISCAL_MODE(3L, "Фискальный режим"),
    SENDING_DATA_TO_OFD(7L, "Пост-фискальный режим, идёт передача фискальных документов в ОФД"),
    READ_DATA_FROM_FN(15L, "Чтение данных из архива ФН");

    private long code;
    private String description;

    private FnStatus(long code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Null, or a code matching no constant such as 2, yields null, so callers must check the
     * result; otherwise the unboxed value is compared, so 3 gives FISCAL_MODE.
     */
    public static FnStatus findByCode(Long code) {
        if (code == null) {
            return null;
        }
        for (FnStatus item : FnStatus.values()) {
            if (item.code == code) {
                return item;
            }
        }
        return null;
    }

    public long getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
