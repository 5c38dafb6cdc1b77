package com.melrinia.cashdesk.mobile.models;

import app.json.JsonUtils;

/**
 * Connection of the PayMe card payment application, kept as JSON in the card payment
 * system's settings; field names form the stored format.
 */
public class PayMeSettings {
    /**
     * All five fields are strings that stay null when missing from the JSON; nothing here checks
     * or requires any of them.
     */
    private String appName;
    private String device;
    private String login;
    private String password;
    private String token;

    /**
     * Fields missing from the JSON stay unset.
     */
    public static PayMeSettings fromJson(String json) {
        // Adds no check of its own: null or malformed input behaves as JsonUtils.fromJson does.
        return JsonUtils.fromJson(json, PayMeSettings.class);
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
