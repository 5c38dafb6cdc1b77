/*
 * Size steps a TextLine can request.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

public enum TextSize {
    SMALL,
    MEDIUM,
    LARGE,
    X_LARGE
}
