/*
 * Holds the packet code and id. Only subclasses set the id.
 */
package com.melrinia.cashdesk.hardware.lcp;

public abstract class LcpMessage {
    protected LcpCode code;
    protected int id;

    public LcpCode getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public void setCode(LcpCode code) {
        this.code = code;
    }
}
