/*
 * Document kinds a ReceiptTemplate can target: a receipt and five other document types.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

public enum ReceiptTemplateDocumentType {
    RECEIPT,
    PURCHASE_INVOICE_DOCUMENT,
    WRITE_OFF_DOCUMENT,
    INVENTORY_DOCUMENT,
    DISPLACEMENT_DOCUMENT,
    PURCHASE_ORDER_DOCUMENT
}
