package com.melrinia.cashdesk.client.bean;

/**
 * Место (стол) в зале заведения общепита (protected/horeca/places). Приложение его только передаёт.
 */
public class PlaceDto {
}
