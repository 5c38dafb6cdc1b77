/*
 * Mutable holder for one device's connection parameters: name, timeout, a service flag, a
 * password, a MAC address and a port class name. Each is set and read through plain accessors,
 * with no validation or defaults beyond Java's own.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.shtrih;

public class ShtrihConnectionSettings {

    private String deviceName;

    /**
     * The timeout is kept as text, not a number, so any string that is set comes back unchanged
     * and any conversion happens outside this class.
     */
    private String fsConnectTimeout;

    /**
     * Stays false until setFsServiceEnabled(true) is called.
     */
    private boolean fsServiceEnabled;

    private String generalPassword;

    private String macAddress;

    /**
     * Holds a class name of the same form that ShtrihConnectionTypes carries, a fully qualified
     * name.
     */
    private String portClass;

    public String getDeviceName() {
        return deviceName;
    }

    public String getFsConnectTimeout() {
        return fsConnectTimeout;
    }

    public String getGeneralPassword() {
        return generalPassword;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getPortClass() {
        return portClass;
    }

    public boolean isFsServiceEnabled() {
        return fsServiceEnabled;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFsConnectTimeout(String fsConnectTimeout) {
        this.fsConnectTimeout = fsConnectTimeout;
    }

    public void setFsServiceEnabled(boolean fsServiceEnabled) {
        this.fsServiceEnabled = fsServiceEnabled;
    }

    public void setGeneralPassword(String generalPassword) {
        this.generalPassword = generalPassword;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setPortClass(String portClass) {
        this.portClass = portClass;
    }

}
