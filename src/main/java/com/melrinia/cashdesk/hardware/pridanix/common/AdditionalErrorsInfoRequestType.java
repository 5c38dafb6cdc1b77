/*
 * Maps each kind of additional-error-information request to its request number, 1 for the extended
 * error key and 2 for the FN lock status.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum AdditionalErrorsInfoRequestType {
    EXTENDED_ERROR_KEY(1),
    FN_LOCK_STATUS(2)
    ;

    private int requestNumber;

    AdditionalErrorsInfoRequestType(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public int getRequestNumber() {
        return requestNumber;
    }
}
