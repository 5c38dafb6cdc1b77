/*
 * Six constants with ids 1 to 6, found by a linear scan in getById, which returns null for 0, 7 or
 * any other unmatched id.
 */
package ru.telrotor.cashbox.sdk.domain.enums;

/**
 * Ставка НДС для режима товаров
 */
public enum NdsRate {
	NDS_20_TYPE(1),
	NDS_10_TYPE(2),
	NDS_20_118_TYPE(3),
	NDS_10_110_TYPE(4),
	NDS_0_TYPE(5),
	NDS_FREE(6);

	private Integer id;

	NdsRate(Integer id) {
		this.id = id;
	}

	public static NdsRate getById(int id) {
		for (NdsRate item : values()) {
			if(item.id == id) return item;
		}
		return null;
	}

	public Integer getId() {
		return id;
	}
}
