/*
 * Bundles a user's sessionId, phone number, code and password into one object whose public fields
 * are final and set only by the constructor. All four are Strings, so swapped arguments still
 * compile.
 */
package com.melrinia.cashdesk.mobile.models;

/**
 * Фасад для представления регистрационных данных пользователя
 */
public class RegistrationBean {

    public final String sessionId;
    public final String phoneNumber;
    public final String code;
    public final String password;

    public RegistrationBean(String sessionId, String phoneNumber, String code, String password) {
        this.sessionId = sessionId;
        this.phoneNumber = phoneNumber;
        this.code = code;
        this.password = password;
    }
}
