package com.melrinia.cashdesk.hardware.astral.pojo.model;

/**
 * OFD of the registration: operator name and INN, server address and port as the register sends
 * them.
 */
public class Ofd {
    private String name;
    private String inn;
    private String url;
    /**
     * The port is kept as a string, so nothing here rejects a non-numeric value.
     */
    private String port;

    public String getName() {
        return name;
    }

    public String getInn() {
        return inn;
    }

    public String getUrl() {
        return url;
    }

    public String getPort() {
        return port;
    }
}
