/*
 * Maps the two receipt data requests to request numbers 1 and 2, read through getRequestNumber().
 */
package com.melrinia.cashdesk.hardware.afp.common;

public enum ReceiptDataRequestType {
    COUNTERS_CURRENT_DOCUMENT(1),
    LAST_CLOSED_RECEIPT_DATA(2);

    private int requestNumber;

    ReceiptDataRequestType(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public int getRequestNumber() {
        return requestNumber;
    }
}
