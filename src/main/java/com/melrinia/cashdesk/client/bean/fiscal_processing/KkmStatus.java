/*
 * Lists the four states that a Kkm's status field can hold.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public enum KkmStatus {
    NEW, ACTIVE, STOPPED, DELETED
}
