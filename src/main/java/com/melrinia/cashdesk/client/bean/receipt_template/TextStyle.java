/*
 * Style choices a TextLine can request.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

public enum TextStyle {
    NORMAL,
    BOLD,
    ITALIC,
    UNDERSCORED
}
