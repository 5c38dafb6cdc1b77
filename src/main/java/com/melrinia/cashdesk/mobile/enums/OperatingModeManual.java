/*
 * Operating modes, each with a label, a flag value and a sequential code; fromCode turns a stored
 * code back into its constant.
 */
package com.melrinia.cashdesk.mobile.enums;

/**
 * Режим работы
 */
public enum OperatingModeManual {

    /**
     * Основной
     */

    DEFAULT("Основной",0,0),


    ENCRYPTION("Шифрование",1,1),

    /**
     * Автономный режим
     */
    AUTONOMUS("Автономный режим",2,2),


    /**
     * Автоматический режим
     */
    AUTOMATIC("Автоматический режим",4,3),

    /**
     * Применение в сфере услуг
     *
     */
    SERVICE("Применение в сфере услуг",8,4),

    /**
     * Режим БСО
     *
     */
    BSO_MODE("Режим БСО (иначе – режим чеков)",16,5),

    /**
     * Применение в Интернет
     *
     */
    INTERNET_USING("Применение в Интернет",32,6);

    private String description;

    /**
     * Each mode after DEFAULT has its own single bit (1, 2, 4 … 32), so the values of several
     * modes can be OR-ed into one mask without overlap; DEFAULT's 0 sets no bit.
     */
    private int value;

    /**
     * Code runs 0 to 6 in declaration order and is what fromCode matches.
     */
    private int code;

    OperatingModeManual(String description,int value,int code){
        this.description=description;
        this.value = value;
        this.code=code;
    }

    /**
     * Matches on code, not value: fromCode(4) gives SERVICE rather than AUTOMATIC, and any code
     * outside 0–6 gives null.
     */
    public static OperatingModeManual fromCode(int code) {
        for (OperatingModeManual operatingModeManual : values())
            if (operatingModeManual.getCode() == code)
                return operatingModeManual;
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getValue() {
        return value;
    }
}
