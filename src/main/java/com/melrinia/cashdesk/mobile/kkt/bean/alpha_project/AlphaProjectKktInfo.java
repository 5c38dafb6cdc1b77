/*
 * Extends KktInfo with three string fields, each with a plain getter and setter and each null
 * until set.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.alpha_project;

import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;

public class AlphaProjectKktInfo extends KktInfo {

    /**
     * The counter is stored as a String, not a number, so a caller doing arithmetic on it must
     * parse it and handle null first.
     */
    private String receiptCounter;
    private String printerState;
    private String serviceInfo;

    public String getPrinterState() {
        return printerState;
    }

    public String getReceiptCounter() {
        return receiptCounter;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public void setPrinterState(String printerState) {
        this.printerState = printerState;
    }

    public void setReceiptCounter(String receiptCounter) {
        this.receiptCounter = receiptCounter;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}
