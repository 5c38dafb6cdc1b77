/*
 * Names the three reference-data kinds used as keys by RefsInfo and RefsSyncResult.
 */
package com.melrinia.cashdesk.mobile.models;

public enum RefsType {
    VATS,
    NOMENCLATURES,
    UNITS
}
