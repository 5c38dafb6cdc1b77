/*
 * Lists the request numbers 7, 10, 11 and 12 for reading the voltage, PU type, PU BIOS version and
 * PU serial number. Only conversion from constant to number exists.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum ServiceInformationRequestType {
    VOLTAGE(7),
    PU_TYPE(10),
    PU_BIOS_VERSION(11),
    PU_SERIAL_NUMBER(12);
    private int requestNumber;
    ServiceInformationRequestType(int requestNumber){
        this.requestNumber = requestNumber;
    }

    public int getRequestNumber() {
        return requestNumber;
    }
}
