package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to open session command.
 */
public class OpenSessionResponse extends AbstractResponse {
    /**
     * Supported protocol version.
     */
    private String protocolVer;

    /**
     * Used session key.
     */
    private String sessionKey;

    /**
     * Getter.
     *
     * @return protocolVer
     */
    public String getProtocolVer() {
        // This can be null.
        return protocolVer;
    }

    /**
     * Getter.
     *
     * @return sessionKey
     */
    public String getSessionKey() {
        // This can be null.
        return sessionKey;
    }
}
