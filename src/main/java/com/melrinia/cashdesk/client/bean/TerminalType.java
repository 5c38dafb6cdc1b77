/*
 * Kinds of payment terminal that a TransactionDto records in its terminalType field.
 */
package com.melrinia.cashdesk.client.bean;

public enum  TerminalType {
	DEVICE, SBP, NFC;
}
