/*
 * Labels three flags of a status word with the same mask, description and 0/1 label layout. Masks
 * 0x0001, 0x0080 and 0x8000 pick bits 0, 7 and 15, leaving the bits between unnamed.
 */
package com.melrinia.cashdesk.hardware.prinetec.enums;

public enum CurrentKktStatus {

    TAPE_WIDTH(0x0001L, "Ширина ленты", "80 мм", "57 мм"),
    PROTOCOL(0x0080L, "Протокол", "С подтверждением", "Без подтверждения"),
    TESTING_EQUIPMENT(0x8000L, "Тестирование оборудования", "Вкл.", "Выкл.");

    public final long code;
    public final String desc, zero, one;

    CurrentKktStatus(long code, String desc, String zero, String one) {
        this.code = code;
        this.desc = desc;
        this.zero = zero;
        this.one = one;
    }
}
