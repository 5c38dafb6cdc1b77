/*
 * Lists fiscal check operations with string codes and Russian descriptions: codes 0 to 4 for
 * ordinary operations, 10 and 12 for corrections.
 */
package com.melrinia.cashdesk.hardware.port.common;

public enum CheckType {
    SALES("0", "Приход"), RETURN_SALES("1", "Возврат прихода"), PURCHASES("2", "Расход"), RETURN_PURCHASES("3", "Возврат расхода"), SHIFT_OPEN("4", "Открытие смены"),
    SALES_CORRECTION("10", "Коррекция Приход"), PURCHASES_CORRECTION("12", "Коррекция Расход");
    public final String type;
    public final String desc;

    CheckType(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
