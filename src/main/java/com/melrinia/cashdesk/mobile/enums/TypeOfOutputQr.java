/*
 * Choices for showing a receipt link or fiscal data, each with a label and a string value from "1"
 * to "3".
 */
package com.melrinia.cashdesk.mobile.enums;

public enum TypeOfOutputQr {

    NOT_SHOW("Не отображать","1"),
    SHOW_LINK("Отображать ссылку на чек","2"),
    SHOW_QR("Отображать фискальные данные","3");

    private String name;
    private String value;

    TypeOfOutputQr(String name, String value){
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the label, such as "Отображать ссылку на чек" for SHOW_LINK, unlike name(), which
     * gives "SHOW_LINK".
     */
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
