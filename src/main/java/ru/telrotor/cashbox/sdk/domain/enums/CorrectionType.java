/*
 * Two constants with ids 0 and 1. getById returns null for any other id, so callers must check the
 * result.
 */
package ru.telrotor.cashbox.sdk.domain.enums;

/**
 * Тип коррекции
 */
public enum CorrectionType {
	SELF(0),
	FORCE(1);

	private Integer id;

	CorrectionType(Integer id) {
		this.id = id;
	}

	public static CorrectionType getById(int id) {
		for (CorrectionType item : values()) {
			if(item.id == id) return item;
		}
		return null;
	}

	public Integer getId() {
		return id;
	}
}
