/*
 * Lists the payment attributes with codes 1 to 7. findFromCode turns a numeric code back into a
 * constant and returns null for any other value.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

public enum PaymentAttribute {

	PREPAY_FULL("Предоплата 100%", 1),
	PREPAY_PARTIAL("Частичная предоплата", 2),
	AVANS("Аванс", 3),
	FULL_PAY("Полный расчет", 4),
	PARTIAL_SETTLEMENT_AND_CREDIT("Частичный расчет и кредит", 5),
	TRANSFER_ON_CREDIT("Передача в кредит", 6),
	CREDIT_PAYMENT("Оплата кредита", 7);

	private final long code;
	private final String desc;

	/**
	 * The description comes first and the int code second, and the code is widened to long when
	 * stored.
	 */
	PaymentAttribute(String desc, int code) {
		this.code = code;
		this.desc = desc;
	}

	public static PaymentAttribute findFromCode(int code) {

		for (PaymentAttribute val : values()) {
			if (val.code == code)
				return val;
		}

		return null;
	}

	public long getCode() {
		return code;
	}

}
