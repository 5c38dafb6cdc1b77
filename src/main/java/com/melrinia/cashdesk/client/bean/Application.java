/*
 * Enumerates five application kinds with no codes, descriptions or methods of their own.
 */
package com.melrinia.cashdesk.client.bean;

public enum Application {
    KASSA,
    PARTNER,
    TRANSPORT,
    COURIER,
    HORECA
}
