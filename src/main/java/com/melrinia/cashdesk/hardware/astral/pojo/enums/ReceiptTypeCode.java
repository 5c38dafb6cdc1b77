/*
 * Enumerates six receipt kinds with codes 0 to 5 in declaration order, each with a Russian
 * description exposed through getters.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.enums;

public enum ReceiptTypeCode {
    SELL ("Приход",0), // Приход
    SELL_REFUND("Возврат прихода",1), // Возврат прихода
    BUY("Расход", 2), // Расход
    BUY_REFUND("Возврат расхода", 3), // Возврат расхода
    SELL_CORRECTION("Чек коррекции – Приход", 4), // Чек коррекции – Приход
    BUY_CORRECTION("Чек коррекции – Расход", 5); // Чек коррекции – Расход

    private String description;
    private int code;

    /**
     * Takes the description first and the code second, the reverse of the ReRegistrationReason
     * constructor.
     */
    ReceiptTypeCode(String description, int code) {
        this.description = description;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
