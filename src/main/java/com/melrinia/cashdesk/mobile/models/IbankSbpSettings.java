package com.melrinia.cashdesk.mobile.models;

import app.json.JsonUtils;

/**
 * Connection of the iBank SBP (QR payment) service, kept as JSON in the card payment
 * system's settings; field names form the stored format.
 */
public class IbankSbpSettings {
    /**
     * All five fields are strings. Each stays null when missing from the JSON or never set, and
     * nothing here checks its format.
     */
    private String baseUrl;
    private String token;
    private String deviceId;
    private String account;
    private String bankName;

    /**
     * Fields missing from the JSON stay unset.
     */
    public static IbankSbpSettings fromJson(String json) {
        // Adds no check of its own: null or malformed input behaves as JsonUtils.fromJson does.
        return JsonUtils.fromJson(json, IbankSbpSettings.class);
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
