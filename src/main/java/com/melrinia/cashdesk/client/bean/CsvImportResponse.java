/*
 * Result of a CSV import: an item count and a list of row numbers, printed together by toString.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

public class CsvImportResponse {
	
	/**
	 * Primitive long, defaulting to 0; the row list stays null until set.
	 */
	private long itemQty;
	private List<Long> numbersOfRow;
	
	@Override
	public String toString() {
		return "CsvImportResponse{" +
				"itemQty=" + itemQty +
				", numbersOfRow=" + numbersOfRow +
				'}';
	}
	
	public long getItemQty() {
		return itemQty;
	}
	public List<Long> getNumbersOfRow() {
		return numbersOfRow;
	}
	public void setItemQty(long itemQty) {
		this.itemQty = itemQty;
	}
	
	public void setNumbersOfRow(List<Long> numbersOfRow) {
		this.numbersOfRow = numbersOfRow;
	}
	
	

}
