package com.melrinia.cashdesk.client.bean.workplace;

/**
 * Шаблон рабочего места. Приложение его только передаёт.
 */
public class WorkplaceTemplate {
}
