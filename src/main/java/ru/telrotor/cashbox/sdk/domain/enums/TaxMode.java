/*
 * Power-of-two ids let several tax modes combine into one int mask.
 */
package ru.telrotor.cashbox.sdk.domain.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Флаги системы налогообложения
 */
public enum TaxMode {
	COMMON(1),
	USN_PLUS(2),
	USN_MINUS(4),
	ENVD(8),
	ESHN(16),
	PATENT(32);

	private Integer id;

	TaxMode(int id) {
		this.id = id;
	}

	/**
	 * Matches one exact id only, so a combined mask such as 3 returns null.
	 */
	public static TaxMode getById(int id) {
		for (TaxMode item : values()) {
			if(item.id == id) return item;
		}
		return null;
	}

	/**
	 * Decodes a mask into the modes whose bits are set, in declaration order; 5 gives COMMON and
	 * USN_MINUS.
	 */
	public static List<TaxMode> parse(int id) {
		List<TaxMode> modes = new ArrayList<>();
		for (TaxMode taxMode : values()) {
			if((taxMode.getId() & id) != 0) modes.add(taxMode);
		}

		return modes;
	}

	public Integer getId() {
		return id;
	}
}
