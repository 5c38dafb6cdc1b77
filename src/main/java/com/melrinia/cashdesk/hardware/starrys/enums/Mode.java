/*
 * Maps a numeric device operating-mode code to a constant with a readable description, covering
 * shift states, open receipt types and a fatal error.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Description: Режим работы ККТ
 */
public enum Mode {
    START(0L, "Состояние устройства после старта (фактически можно рассматривать «Смена закрыта»)"),
    TURN_OPEN(2L, "Смена открыта"),
    /**
     * Code 3 keeps a shift open for more than 24 hours apart from an ordinary open shift, which is
     * code 2.
     */
    TURN_OPEN_24(3L, "Смена открыта более 24 часов"),
    TURN_CLOSED(4L, "Смена закрыта"),
    WAITING_DATE(6L, "Ожидает подтверждения даты"),
    SALE(8L, "Открыт документ прихода"),
    PURCHASE(24L, "Открыт документ расхода"),
    SALE_RETURN(40L, "Открыт документ возврата прихода"),
    PURCHASE_RETURN(56L, "Открыт документ возврата расхода"),
    FATAL_ERROR(255L, "Фатальная ошибка устройства");

    private long code;
    private String description;

    private Mode(long code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Scans the constants in declaration order; null or an unlisted code such as 5 returns null
     * rather than throwing, while 255 gives FATAL_ERROR.
     */
    public static Mode findByCode(Long code) {
        if (code == null) {
            return null;
        }
        for (Mode item : Mode.values()) {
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
