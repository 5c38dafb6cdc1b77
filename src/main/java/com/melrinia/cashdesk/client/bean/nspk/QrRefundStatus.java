package com.melrinia.cashdesk.client.bean.nspk;

/**
 * Состояние возврата по QR-коду СБП. Приложение его только передаёт.
 */
public class QrRefundStatus {
}
