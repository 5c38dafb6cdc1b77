/*
 * Mutable state of a register shift: whether it is open, its number and the current receipt
 * number, all changed in place through setters.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

public class ShiftState {
	private boolean isOpen;
	/**
	 * The shift and receipt numbers are boxed Long, so they can be null, and unboxing a null into
	 * a long throws NullPointerException.
	 */
	private Long shiftNumber;
	private Long currentReceiptNumber;

	public ShiftState(boolean isOpen, Long shiftNumber, Long currentReceiptNumber) {
		this.isOpen = isOpen;
		this.shiftNumber = shiftNumber;
		this.currentReceiptNumber = currentReceiptNumber;
	}
	
	public Long getCurrentReceiptNumber() {
		return currentReceiptNumber;
	}
	
	
	public Long getShiftNumber() {
		return shiftNumber;
	}


	public boolean isOpen() {
		return isOpen;
	}
	public void setCurrentReceiptNumber(Long currentReceiptNumber) {
		this.currentReceiptNumber = currentReceiptNumber;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public void setShiftNumber(Long shiftNumber) {
		this.shiftNumber = shiftNumber;
	}
}
