package com.melrinia.cashdesk.client.bean.rnkb.request;

/**
 * Запрос создания заказа на выплату через банк. Приложение его только передаёт.
 */
public class CreateOrderRncbRequest {
}
