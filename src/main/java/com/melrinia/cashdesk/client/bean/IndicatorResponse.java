package com.melrinia.cashdesk.client.bean;

/**
 * Сведения об организации по ИНН (indicator). Приложение их только передаёт.
 */
public class IndicatorResponse {
}
