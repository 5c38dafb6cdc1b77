package com.melrinia.cashdesk.mobile.enums;

/**
 * Values are single bits 1 to 32, so several tax systems can be combined into one mask, for
 * example 1 | 4 = 5.
 */
public enum TaxCodeManual {

    /**
     *Общая
     */
    COMMON("Общая",1),
    /**
     * 	Упрощённая Доход
     */
    SIMPLIFIED("Упрощённая Доход",2),
    /**
     * 	Упрощённая Доход минус Расход
     */
    SIMPLIFIED_WITH_EXPENSE("Упрощённая Доход минус Расход",4),
    /**
     *  Единый налог на вмененный доход
     */
    ENVD("Единый налог на вмененный доход",8),
    /**
     *  	Единый сельскохозяйственный налог
     */
    COMMON_AGRICULTURAL("Единый сельскохозяйственный налог",16),

    /**
     *  Патентная система налогообложения
     */
    PATENT("Патентная система налогообложения",32);

    private String description;
    private int value;

    private TaxCodeManual (String description,int value){
        this.description=description;
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
