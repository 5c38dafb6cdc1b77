package com.melrinia.cashdesk.client.bean.workplace.task;

/**
 * Типы задач для рабочих мест:
 * <ul>
 * <li><code>LOG</code> - Отправить файлы логов;</li>
 * <li><code>RESTORE</code> - Восстановить данные.</li>
 * </ul>
 */
public enum WorkplaceTaskType {
	/**
	 * Отправить лог-файлы.
	 */
	LOG,
	/**
	 * Восстановить данные.
	 */
	RESTORE
}
