/*
 * Lists the request numbers 1, 3, 4 and 21 for reading the factory number, registration INN,
 * registration number or device model. Only conversion from constant to number exists.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum KktInfoRequestType {
    FACTORY_NUMBER(1),
    REGISTRATION_INN(3),
    REGISTRATION_NUMBER(4),
    DEVICE_MODEL(21);
    private int requestNumber;

    KktInfoRequestType(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public int getRequestNumber() {
        return requestNumber;
    }
}
