package com.melrinia.cashdesk.client.bean.workplace.task;

/**
 * Типы данных рабочих мест.
 */
public enum WorkplaceDataType {
	/**
	 * Логи.
	 */
	LOG
}
