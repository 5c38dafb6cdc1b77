/*
 * Ways a receipt can be paid, used as keys of Receipt payments.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public enum PaymentType {
    CASH,
    CARD,
    PREPAY,
    POSTPAY,
    OTHER;
}
