/*
 * Two inspector actions as plain constants, carrying no data or behaviour.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Действия инспектора
 */
public enum InspectorAction {
    CONTRACT,
    RECEIPTS
}
