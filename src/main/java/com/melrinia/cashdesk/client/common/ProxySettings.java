/*
 * Immutable value with the proxy's host, port, login and password, set once in the constructor and
 * read only through getters.
 */
package com.melrinia.cashdesk.client.common;

/**
 * HTTP proxy through which the client reaches the server; login null means no proxy
 * authentication.
 */
public class ProxySettings {

    private final String proxyHost;
    /**
     * A primitive int, so the port is never absent; the class does not check its range.
     */
    private final int proxyPort;
    private final String proxyLogin;
    private final String proxyPassword;

    public ProxySettings(String proxyHost, int proxyPort, String proxyLogin, String proxyPassword) {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxyLogin = proxyLogin;
        this.proxyPassword = proxyPassword;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public String getProxyLogin() {
        return proxyLogin;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }
}
