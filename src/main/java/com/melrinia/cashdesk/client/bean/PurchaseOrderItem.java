package com.melrinia.cashdesk.client.bean;

/**
 * Позиция документа заказа поставщику. Приложение её только передаёт.
 */
public class PurchaseOrderItem {
}
