/*
 * Holds a status reply for one QR code: a result code and message, the code's identifier, its
 * status text and a transaction id, all as plain strings with no checks.
 */
package com.melrinia.cashdesk.client.bean.nspk;

public class QrStatus {

    /**
     * Code and message are separate from status, so a reply can carry an error text alongside any
     * status value.
     */
    private String code;
    private String message;
    private String kzo;
    private String qrcId;
    /**
     * Free text rather than an enum, so any string is accepted and must be compared by the caller.
     */
    private String status;
    private String trxId;

    public String getCode() {
        return code;
    }

    public String getKzo() {
        return kzo;
    }

    public String getMessage() {
        return message;
    }

    public String getQrcId() {
        return qrcId;
    }

    public String getStatus() {
        return status;
    }

    public String getTrxId() {
        return trxId;
    }

    public void setCode(final String value) {
        code = value;
    }

    public void setKzo(final String value) {
        kzo = value;
    }

    public void setMessage(final String value) {
        message = value;
    }

    public void setQrcId(final String value) {
        qrcId = value;
    }

    public void setStatus(final String value) {
        status = value;
    }

    public void setTrxId(final String value) {
        trxId = value;
    }
}
