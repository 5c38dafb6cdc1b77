package com.melrinia.cashdesk.mobile.models;

import app.json.JsonUtils;

/**
 * Account of the Mercurius card payment service, kept as JSON in the card payment
 * system's settings; field names form the stored format.
 */
public class MercuriusSettings {
    /**
     * Both fields are strings that stay null when missing from the JSON; nothing here checks them.
     */
    private String login;
    private String password;

    /**
     * Fields missing from the JSON stay unset.
     */
    public static MercuriusSettings fromJson(String json) {
        // Adds no check of its own to what JsonUtils.fromJson returns.
        return JsonUtils.fromJson(json, MercuriusSettings.class);
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
