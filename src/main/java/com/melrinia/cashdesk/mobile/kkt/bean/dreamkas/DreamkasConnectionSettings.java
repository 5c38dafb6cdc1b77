/*
 * Mutable bean holding three connection settings as plain strings: an address, a connection type
 * and a general password. Nothing is parsed or checked, so each getter returns exactly the last
 * value set, or null before any set.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.dreamkas;

public class DreamkasConnectionSettings {

    private String address;

    private String connectionType;

    private String generalPassword;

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
