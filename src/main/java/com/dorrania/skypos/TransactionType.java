/*
 * Lists transaction and service operation kinds; TransactionResponse records one of these as its
 * fixed type.
 */
package com.dorrania.skypos;

public enum TransactionType {
    PURCHASE,
    REVERSAL_LAST,
    REVERSAL,
    REFUND,
    RECONCILIATION,
    TEST_CONNECTION,
    TEST_HOST_CONNECTION,
    TMS_SESSION,
    ACTIVATION,
    SERVICE_MENU,
    REBOOT,
    SHORT_REPORT,
    FULL_REPORT,
    UPLOAD_LOGS
}
