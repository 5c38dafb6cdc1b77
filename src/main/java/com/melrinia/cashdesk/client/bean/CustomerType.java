/*
 * Two customer kinds, legal and natural, with no codes attached.
 */
package com.melrinia.cashdesk.client.bean;

public enum CustomerType {
	LEGAL, NATURAL;
}
