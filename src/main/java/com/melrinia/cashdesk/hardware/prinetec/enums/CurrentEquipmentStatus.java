/*
 * Names single-bit flags of a device status word, each pairing a mask with a description and the
 * labels for the bit being 0 (zero) or 1 (one). The masks are successive powers of two, 0x0001
 * through 0x0020, so they cover bits 0 to 5.
 */
package com.melrinia.cashdesk.hardware.prinetec.enums;

public enum CurrentEquipmentStatus { //бит 0 имеет нулевой вес

    PREPAREDNESS_CUSTUMER_DISPLAY(0x0001L, "Готовность дисплея покупателя", "Нет", "Да"),
    SENSOR_STATUS_CASH_DRAWER(0x0002L, "Состояние датчика денежного ящика", "Замкнут", "Разомкнут"),
    WORK_MODE(0x0004L, "Режим работы", "Технологический", "Основной"),
    PRINTER_ERROR(0x0008L, "Ошибка принтера", "Ошибка", "Нет"),
    CUT_OFF_KNIFE(0x0010L, "Отрезной нож", "Включен", "Выключен"),
    PAPER_END_PRINTER(0x0020L, "Конец бумаги принтера", "Нет", "Да");

    public final long code;
    public final String desc, zero, one;

    CurrentEquipmentStatus(long code, String desc, String zero, String one) {
        this.code = code;
        this.desc = desc;
        this.zero = zero;
        this.one = one;
    }
}
