/*
 * Mutable bean for one device connection: address and connection type as strings, a PrinetecModel
 * constant, and a sendReceiptInOfd flag.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.prinetec;

/**
 * Prinetec connection settings; the model is an PrinetecModel constant, the other values are kept as
 * given.
 */
public class PrinetecConnectionSettings {

    private String address;

    private String connectionType;

    /**
     * Null until setModel is called; turn a display name into a constant with
     * PrinetecModel.findByName before setting it.
     */
    private PrinetecModel model;

    /**
     * Primitive flag, so it reads false until set.
     */
    private boolean sendReceiptInOfd;

    private long taxSystemCode;

    public String getAddress() {
        return address;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public PrinetecModel getModel() {
        return model;
    }

    public boolean isSendReceiptInOfd() {
        return sendReceiptInOfd;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setModel(PrinetecModel model) {
        this.model = model;
    }

    public void setSendReceiptInOfd(boolean sendReceiptInOfd) {
        this.sendReceiptInOfd = sendReceiptInOfd;
    }
}
