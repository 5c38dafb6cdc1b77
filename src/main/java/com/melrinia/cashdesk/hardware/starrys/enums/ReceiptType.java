/*
 * Lists the four receipt types with codes 0 to 3. findByCode maps a boxed code back to a constant.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

public enum ReceiptType {

	SALE(0, "Приход"),
	PURCHASE(1, "Расход"),
	SALE_RETURN(2, "Возврат прихода"),
	PURCHASE_RETURN(3, "Возврат расхода");

	private long code;

	private String description;

	ReceiptType(long code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * type.code is autoboxed to a Long, so equals compares numeric values. A null or unknown value
	 * returns null.
	 */
	public static ReceiptType findByCode(Long value) {

		if (value == null)
			return null;

		for (ReceiptType type : values()) {
			if (value.equals(type.code))
				return type;
		}

		return null;
	}

	public long getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
