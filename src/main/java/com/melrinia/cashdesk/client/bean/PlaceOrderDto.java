package com.melrinia.cashdesk.client.bean;

/**
 * Заказ на место в заведении общепита (protected/horeca/orders). Приложение его только передаёт.
 */
public class PlaceOrderDto {
}
