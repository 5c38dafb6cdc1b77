/*
 * Describes the registration parameters. Each one has a field number, a type code and a Russian
 * display name. Field numbers run from 1 to 17 with 10 absent, so code must not assume the numbers
 * form an unbroken range.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

public enum RegistrationTable {

	INN(1,4,"ИНН пользователя"),

	KKT_SERIAL_NUMBER(2,4,"Серийный (заводской) номер устройства"),

	KKT_REG_NUMBER(3,4,"Регистрационный номер устройства"),

	TAX_MODE(4,1,"Режим налогообложения (см. табл. 11)"),

	WORK_MODE(5,1,"Режим работы (см. табл. 14)"),

	USER_NAME(6,4,"Наименование пользователя"),

	ADDRESS(7,4,"Адрес (место) расчётов"),

	CASHIER(8,4,"Лицо, уполномоченное пользователем для проведение регистрации/перерегистрации"),

	INN_OFD(9,4,"ИНН ОФД"),

	CASHIER_INN(11,4,"ИНН уполномоченного лица"),

	SALE_ADDRESS(12,4,"Место расчётов"),

	OFD_NAME(13,4,"Название ОФД"),

	AGENT_MODE(14,1,"Признак агента"),

	TERMINAL_NUMBER(15,4,"Номер терминала"),

	FN_SERIAL_NUMBER(16,4,"Заводской номер ФН, установленного в устройство"),

	EMAIL(17,4,"Адрес электронной почты отправителя чека");

	/**
	 * Holds the field number within the registration parameters; getFiledNumber exposes it under
	 * the same spelling.
	 */
	private long filedNumber;

	/**
	 * Holds the type code, which is either 1 or 4 across all the constants.
	 */
	private long type;

	private String name;

	RegistrationTable(long filedNumber, long type, String name) {
		this.filedNumber = filedNumber;
		this.type = type;
		this.name = name;
	}

	public long getFiledNumber() {
		return filedNumber;
	}

	public String getName() {
		return name;
	}

	public long getType() {
		return type;
	}

}
