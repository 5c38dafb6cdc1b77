/*
 * Barcode symbologies a BarcodeLine can request.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

public enum BarcodeType {
    EAN8,
    EAN13,
    QR,
    CODE_128
}
