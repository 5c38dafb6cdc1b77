/*
 * Mutable holder for three connection strings: a password, a connection type and an address. Each
 * has a plain getter and setter with no validation or default.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.alpha_project;

public class AlphaProjectConnectionSettings {

    /**
     * None of these fields has an initializer, so each getter returns null until its setter is
     * called.
     */
    private String generalPassword;
    private String connectionType;
    private String address;

    public String getAddress() {
        return address;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getGeneralPassword() {
        return generalPassword;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setGeneralPassword(String generalPassword) {
        this.generalPassword = generalPassword;
    }
}
