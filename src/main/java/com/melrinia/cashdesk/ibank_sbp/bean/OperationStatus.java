/*
 * Lists the status values a QR payment operation can report in its status data.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public enum OperationStatus {
    NOT_STARTED,
    RECEIVED,
    IN_PROGRESS,
    ACCEPTED,
    REJECTED
}
