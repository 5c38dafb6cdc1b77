/*
 * Maps single-bit printer status codes to constants that carry a Russian description. findByCode
 * looks up one flag at a time.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Статусы принтера
 *
 */
public enum PrinterStatus {

	STATUS_1(0x01, "Принтер в оффлайне"),
	STATUS_2(0x02, "Закончилась бумага"),
	STATUS_4(0x04, "Бумага скоро закончится"),
	STATUS_8(0x08, "Открыта крышка принтера"),
	STATUS_16(0x10, "Восстановимая ошибка принтера"),
	STATUS_32(0x20, "Невосстановимая ошибка принтера"),
	STATUS_64(0x40, "Принтер прислал неправильный ответ");

	private long code;

	private String description;

	PrinterStatus(int code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Each constant is one bit, so a combined value such as 0x03 matches none of them and returns
	 * null, as does a null argument.
	 */
	public static PrinterStatus findByCode(Long value) {

		if (value == null) return null;

		for (PrinterStatus status : values()) {
			if (status.code == value)
				return status;
		}

		return null;

	}

}
