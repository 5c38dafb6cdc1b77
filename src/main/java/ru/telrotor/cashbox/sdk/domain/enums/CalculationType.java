/*
 * Four constants with ids 1 to 4. getById scans values() and returns null for an id outside that
 * range, such as 0.
 */
package ru.telrotor.cashbox.sdk.domain.enums;

/**
 * Типы расчета для режима товаров
 */
public enum CalculationType {
	INCOMING(1),
	INCOMING_RETURN(2),
	OUTGOING(3),
	OUTGOING_RETURN(4);

	private Integer id;

	CalculationType(Integer id) {
		this.id = id;
	}

	public static CalculationType getById(int id) {
		for (CalculationType item : values()) {
			if(item.id == id) return item;
		}
		return null;
	}

	public Integer getId() {
		return id;
	}
}
