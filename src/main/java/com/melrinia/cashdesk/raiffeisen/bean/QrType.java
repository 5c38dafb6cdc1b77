/*
 * Names the two QR kinds, static and dynamic, that QrPayment records.
 */
package com.melrinia.cashdesk.raiffeisen.bean;

public enum QrType {

	QRStatic,
	QRDynamic

}
