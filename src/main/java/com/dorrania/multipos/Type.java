/*
 * Lists operation kinds: payment, reversals, refund, day close, reports, service menu, connection
 * tests and maintenance tasks.
 */
package com.dorrania.multipos;

public enum Type {
    PAYMENT,
    REVERSAL_LAST,
    REVERSAL,
    REFUND,
    CLOSE_DAY,
    SERVICE_MENU,
    TEST_CONNECTION,
    TEST_HOST_CONNECTION,
    REPORT,
    FULL_REPORT,
    TMS_SESSION, ACTIVATION, UPLOAD_LOGS;
}
