package com.melrinia.cashdesk.client.bean.action;

/**
 * Интервал времени действия акции. Приложение его только передаёт.
 */
public class Period {
}
