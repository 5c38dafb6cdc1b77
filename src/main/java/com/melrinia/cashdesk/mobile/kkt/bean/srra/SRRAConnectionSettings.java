/*
 * Mutable connection settings that build a URI string from prefix, address, timeout and protocol.
 * toString returns that same URI, and the password and ethernet flag are only held for callers.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.srra;

public class SRRAConnectionSettings {

    private String address;

    private boolean ethernetOverDriver;

    private String generalPassword;

    private String prefix;

    /**
     * Defaults to "v1", so generateURI still has a protocol if setProtocol is never called.
     */
    private String protocol = "v1";

    private int timeout;

    public String generateURI() {
        return prefix + "://" + address + "?timeout=" + timeout + "&protocol=" + protocol;
    }

    @Override
    public String toString() {
        return generateURI();
    }

    public String getAddress() {
        return address;
    }

    public String getGeneralPassword() {
        return generalPassword;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isEthernetOverDriver() {
        return ethernetOverDriver;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEthernetOverDriver(boolean ethernetOverDriver) {
        this.ethernetOverDriver = ethernetOverDriver;
    }

    public void setGeneralPassword(String generalPassword) {
        this.generalPassword = generalPassword;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

}
