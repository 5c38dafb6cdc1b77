package com.melrinia.cashdesk.client.bean;

/**
 * Зал заведения общепита (protected/horeca/halls). Приложение его только передаёт.
 */
public class HallDto {
}
