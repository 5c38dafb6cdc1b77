/*
 * The three states a promotion's status field can take.
 */
package com.melrinia.cashdesk.client.bean.action;

public enum ActionStatus {
    ACTIVE,
    NOT_ACTIVE,
    DELETED
}
