/*
 * Holds one setting as a key and a value string, both null until set; the class adds no checks and
 * no defaults.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Параметр настройки плагина (plugins-api/.../config): ключ и значение.
 */
public class ParamInfo {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
