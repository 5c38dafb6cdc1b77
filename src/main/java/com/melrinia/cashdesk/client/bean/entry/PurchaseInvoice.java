package com.melrinia.cashdesk.client.bean.entry;

/**
 * Приходная накладная (protected/{organization}/purchase_invoices). Приложение её только передаёт.
 */
public class PurchaseInvoice {
}
