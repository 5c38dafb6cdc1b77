/*
 * Six power-of-two ids, from 1 to 32, so modes can be combined as bits. There is no lookup by id.
 */
package ru.telrotor.cashbox.sdk.domain.enums;

/**
 * Режимы функционирования
 */
public enum WorkMode {
	Encrypt(1),
	Autonomic(2),
	Automatical(4),
	Service(8),
	Bso(16),
	Internet(32),;

	private Integer id;

	WorkMode(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}
}
