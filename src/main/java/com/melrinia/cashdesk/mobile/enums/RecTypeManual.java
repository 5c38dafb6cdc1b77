/*
 * Receipt and cash-operation types with their numeric codes; only getValue is exposed.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum RecTypeManual {

    SELL("ПРИХОД",1),
    SELL_REFUND("ВОЗВРАТ ПРИХОДА",3),
    BUY("РАСХОД",2),
    BUY_REFUND("ВОЗВРАТ РАСХОДА",4),
    CORRECTION_REC("Чек коррекции",19),
    PAY_IN("Внесение", 7),
    PAY_OUT("Изъятие", 8),
    UNFISCAL("Нефискальный", 9);

    private String description;
    private int value;

    /**
     * Values do not follow declaration order (BUY is 2, SELL_REFUND 3, CORRECTION_REC 19), so
     * ordinal() cannot stand in for getValue.
     */
    private RecTypeManual(String description,int value){
        this.description=description;
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
