/*
 * Lists the five states that a Document's status field can hold.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public enum DocumentStatus {
    NEW, QUEUE, REGISTRATION, SUCCESS, FAIL
}
