package com.melrinia.cashdesk.client.bean;

/**
 * Контакты поддержки организации (protected/organizations/{id}/support). Приложение их только передаёт.
 */
public class SupportInfo {
}
