/*
 * Pairs a name with a QR code identifier, using the same qrcId field name as QrInfo and QrStatus.
 */
package com.melrinia.cashdesk.client.bean.nspk;

public class QrLink {

    private String name;
    private String qrcId;

    public String getName() {
        return name;
    }

    public String getQrcId() {
        return qrcId;
    }

    public void setName(final String value) {
        name = value;
    }

    public void setQrcId(final String value) {
        qrcId = value;
    }
}
