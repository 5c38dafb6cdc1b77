/*
 * Holds one part of an address as two strings, a name and its type, set and read through plain
 * getters and setters; both are null until set.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Элемент адреса: наименование и его тип (город, улица, ...).
 */
public class AddressNameTypeResponse {

    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
