package com.melrinia.cashdesk.client.bean.entry;

/**
 * Позиция приходной накладной. Приложение её только передаёт.
 */
public class PurchaseInvoiceItem {
}
