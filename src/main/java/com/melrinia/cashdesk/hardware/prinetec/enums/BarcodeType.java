/*
 * Maps each barcode format to a fixed integer code.
 */
package com.melrinia.cashdesk.hardware.prinetec.enums;

public enum BarcodeType {

	EAN_13(0),
	EAN_8(1),
	UPC_A(2),
	CODE_39(3),
	QR(4);

	/**
	 * Values run 0 to 4, set explicitly rather than from ordinal().
	 */
	public final int code;

	BarcodeType(int code) {
		this.code = code;
	}
}
