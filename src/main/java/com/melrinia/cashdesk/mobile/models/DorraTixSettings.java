package com.melrinia.cashdesk.mobile.models;

import app.json.JsonUtils;

/**
 * Connection of the DorraTix (Azur) payment terminal, kept as JSON in the card payment
 * system's settings; field names form the stored format.
 */
public class DorraTixSettings {
    private String host;
    /**
     * An absent port comes back as 0 and an absent host as null; check both before connecting.
     */
    private int port;

    /**
     * Fields missing from the JSON stay unset.
     */
    public static DorraTixSettings fromJson(String json) {
        return JsonUtils.fromJson(json, DorraTixSettings.class);
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
