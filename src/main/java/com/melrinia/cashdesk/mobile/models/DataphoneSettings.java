/*
 * Settings for a Dataphone card terminal: the connection type, a BMS login and password, and the
 * device name, saved and restored as JSON through JsonUtils.
 */
package com.melrinia.cashdesk.mobile.models;

import app.json.JsonUtils;

import com.melrinia.cashdesk.mobile.card_payment.dataphone.DataphoneConnectionType;

public class DataphoneSettings
{
    private DataphoneConnectionType connectionType;

    /**
     * Stored as given, with no encoding or check in this class; the same holds for bmsPassword and
     * deviceName.
     */
    private String bmsLogin;

    private String bmsPassword;

    private String deviceName;

    /**
     * Rebuilds an instance from JSON written by toJson; what happens on malformed or empty input
     * depends on JsonUtils.
     */
    public static DataphoneSettings fromJson(String json)
    {
        return JsonUtils.fromJson(json, DataphoneSettings.class);
    }

    /**
     * Counterpart of fromJson; the two must stay symmetric so that saved settings can be read
     * back.
     */
    public String toJson()
    {
        return JsonUtils.toJson(this);
    }

    public String getBmsLogin()
    {
        return bmsLogin;
    }

    public String getBmsPassword()
    {
        return bmsPassword;
    }

    public DataphoneConnectionType getConnectionType()
    {
        return connectionType;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setBmsLogin(String bmsLogin)
    {
        this.bmsLogin = bmsLogin;
    }

    public void setBmsPassword(String bmsPassword)
    {
        this.bmsPassword = bmsPassword;
    }

    public void setConnectionType(DataphoneConnectionType connectionType)
    {
        this.connectionType = connectionType;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }
}
