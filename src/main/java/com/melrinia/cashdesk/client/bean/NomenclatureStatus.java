/*
 * Lists the four values that the status field of NomenclatureDto can hold.
 */
package com.melrinia.cashdesk.client.bean;

public enum NomenclatureStatus {
    WITHDRAWN, WITHDRAWNING, DEFAULT, NOT_ACTIVE
}
