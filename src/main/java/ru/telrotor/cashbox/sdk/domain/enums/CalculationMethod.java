/*
 * Maps ids 1 to 7 to constants and back.
 */
package ru.telrotor.cashbox.sdk.domain.enums;

/**
 * методы расчета для режима товаров
 */
public enum CalculationMethod {
	M_1(1),
	M_2(2),
	M_3(3),
	M_4(4),
	M_5(5),
	M_6(6),
	M_7(7),;

	private Integer id;

	CalculationMethod(Integer id) {
		this.id = id;
	}

	/**
	 * A linear scan over values() that returns null for any id outside 1 to 7, such as 0 or 8.
	 */
	public static CalculationMethod getById(int id) {
		for (CalculationMethod item : values()) {
			if(item.id == id) return item;
		}
		return null;
	}

	public Integer getId() {
		return id;
	}}
