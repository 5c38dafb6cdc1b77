package com.melrinia.cashdesk.client.bean.workplace.task;

/**
 * Статус задачи.
 */
public enum WorkplaceTaskStatus {
	/**
	 * В работе.
	 */
	IN_PROGRESS,
	/**
	 * Черновик.
	 */
	DRAFT,
	/**
	 * Выполнена.
	 */
	COMPLETED
}
