/*
 * States an Operation's status field can hold.
 */
package com.melrinia.cashdesk.client.bean.operation;

public enum OperationStatus {
    IN_PROGRESS,
    COMPLETED,
    CANCELED,
    ERROR,
    INTERRUPT
}
