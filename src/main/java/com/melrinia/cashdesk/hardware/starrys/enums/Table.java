/*
 * Describes the device tables by number and name. Each table has parallel arrays of field type
 * codes and field names, and index i in one array matches index i in the other.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

public enum Table {

	CASHIERS(2, "Пароли и ИНН кассиров", new long[] {3, 4, 4} , new String[] {"Пароль", "Имя","ИНН"}),

	RECEIPT_HEADER_AND_FOOTER(4, "Клише и рекламный текст", new long[] {4}, new String[] {"Текст"}),

	PAYMENT_TYPES(5, "Типы оплат", new long[] {4}, new String[] {"Имя типа оплаты"}),

	OFD(8, "Параметры сервера ОФД", new long[] {4, 4}, new String[] {"Адрес", "Текст"}),

	/**
	 * REGISTRATION has null field arrays, so callers of either getter must handle null for this
	 * table.
	 */
	REGISTRATION(100, "Параметры регистрации", null, null);

	private long tableNumber;

	private String tableName;

	private long[] fieldTypes;

	private String[] fieldNames;

	Table(long tableNumber, String tableName, long[] fieldTypes, String[] fieldNames) {
		this.tableNumber = tableNumber;
		this.tableName = tableName;
		this.fieldTypes = fieldTypes;
		this.fieldNames = fieldNames;
	}

	/**
	 * Returns the constant's own array rather than a copy, so changes made through it are seen by
	 * every later caller.
	 */
	public String[] getFieldNames() {
		return fieldNames;
	}

	public long[] getFieldTypes() {
		return fieldTypes;
	}

	public String getTableName() {
		return tableName;
	}

	public long getTableNumber() {
		return tableNumber;
	}
}
