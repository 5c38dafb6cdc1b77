/*
 * Nineteen constants, each with an id equal to its numeric suffix, 1 to 19.
 */
package ru.telrotor.cashbox.sdk.domain.enums;

/**
 * Атрибут позиции для режима товаров
 */
public enum ProductAttribute {
	ATTR_1(1),
	ATTR_2(2),
	ATTR_3(3),
	ATTR_4(4),
	ATTR_5(5),
	ATTR_6(6),
	ATTR_7(7),
	ATTR_8(8),
	ATTR_9(9),
	ATTR_10(10),
	ATTR_11(11),
	ATTR_12(12),
	ATTR_13(13),
	ATTR_14(14),
	ATTR_15(15),
	ATTR_16(16),
	ATTR_17(17),
	ATTR_18(18),
	ATTR_19(19);

	private Integer id;

	ProductAttribute(Integer id) {
		this.id = id;
	}

	/**
	 * Scans the constants in order and returns null when none matches, for example for 0 or 20, so
	 * the result must be null-checked.
	 */
	public static ProductAttribute getById(int id) {
		for (ProductAttribute item : values()) {
			if(item.id == id) return item;
		}
		return null;
	}

	public Integer getId() {
		return id;
	}
}
