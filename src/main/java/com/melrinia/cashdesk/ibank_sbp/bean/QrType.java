/*
 * Lists the two QR kinds a registration body can request, STATIC or DYNAMIC.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public enum QrType {
    STATIC,
    DYNAMIC
}
