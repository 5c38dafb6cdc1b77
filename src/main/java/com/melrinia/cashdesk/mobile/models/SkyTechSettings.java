/*
 * Stores the terminal driver choice, connection type, device string and mode. It converts them to
 * and from JSON through JsonUtils, the same way the other settings classes here do.
 */
package com.melrinia.cashdesk.mobile.models;

import app.json.JsonUtils;

import com.dorrania.multipos.Mode;

/**
 * Настройки терминала SkyTech
 */
public class SkyTechSettings {
    private SkyTechDriver driver;
    private SkyTechConnectionType connectionType;
    /**
     * A plain String, and nothing here checks that it fits the chosen connectionType or driver.
     */
    private String device;
    private Mode mode;

    public static SkyTechSettings fromJson (String json) {
        return JsonUtils.fromJson(json, SkyTechSettings.class);
    }

    public String toJson () {
        return JsonUtils.toJson(this);
    }

    public SkyTechConnectionType getConnectionType() {
        return connectionType;
    }

    public String getDevice() {
        return device;
    }

    public SkyTechDriver getDriver() {
        return driver;
    }

    public Mode getMode() {
        return mode;
    }

    public void setConnectionType(SkyTechConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDriver(SkyTechDriver driver) {
        this.driver = driver;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
