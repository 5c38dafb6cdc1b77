/*
 * Three constants with ids 0 to 2. There is no lookup by id.
 */
package ru.telrotor.cashbox.sdk.domain.enums;

public enum RegType {
	FIRST_REG(0),
	CHANGE_FISCAL(1),
	WITHOUT_CHANGE_FISCAL(2);


	private Integer id;

	RegType(int id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}
}
