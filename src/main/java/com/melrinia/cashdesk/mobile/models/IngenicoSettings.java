/*
 * Connection settings for an Ingenico terminal: an IngenicoConnectionType plus the terminal's
 * address and name, round-tripped as JSON through JsonUtils.
 */
package com.melrinia.cashdesk.mobile.models;

import app.json.JsonUtils;

import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoConnectionType;

public class IngenicoSettings
{
    private IngenicoConnectionType connectionType;

    /**
     * Free text that is not validated here.
     */
    private String terminalAddress;

    private String terminalName;

    /**
     * Rebuilds settings from JSON written by toJson; the result for malformed input depends on
     * JsonUtils.
     */
    public static IngenicoSettings fromJson(String json)
    {
        return JsonUtils.fromJson(json, IngenicoSettings.class);
    }

    public String toJson()
    {
        return JsonUtils.toJson(this);
    }

    public IngenicoConnectionType getConnectionType()
    {
        return connectionType;
    }

    public String getTerminalAddress()
    {
        return terminalAddress;
    }

    public String getTerminalName()
    {
        return terminalName;
    }

    public void setConnectionType(IngenicoConnectionType connectionType)
    {
        this.connectionType = connectionType;
    }

    public void setTerminalAddress(String terminalAddress)
    {
        this.terminalAddress = terminalAddress;
    }

    public void setTerminalName(String terminalName)
    {
        this.terminalName = terminalName;
    }
}
