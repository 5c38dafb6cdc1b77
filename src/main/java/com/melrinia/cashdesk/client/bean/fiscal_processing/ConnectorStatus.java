/*
 * Lists the four states that a Connector's status field can hold.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public enum ConnectorStatus {
    NEW, ACTIVE, BLOCKED, DELETED
}
