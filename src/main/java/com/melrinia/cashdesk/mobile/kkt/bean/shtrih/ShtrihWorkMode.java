/*
 * Enumerates work modes. Each has a Russian label and an integer code, from 0 for ENCRYPTION to 5
 * for INTERNET_USING, in declaration order.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.shtrih;

public enum ShtrihWorkMode {

    ENCRYPTION("Шифрование", 0),
    AUTONOMUS("Автономный режим", 1),
    AUTOMATIC("Автоматический режим", 2),
    SERVICE("Применение в сфере услуг", 3),
    BSO_MODE("Режим БСО (иначе – режим чеков)", 4),
    INTERNET_USING("Применение в Интернет", 5);

    private String description;

    private int code;

    ShtrihWorkMode(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Returns the code, for example 4 for BSO_MODE.
     */
    public int getCode() {
        return code;
    }

}
