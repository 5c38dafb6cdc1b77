/*
 * Horizontal placement choices used by BarcodeLine and ImageLine.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

public enum TextAlignment {
    LEFT,
    CENTER,
    RIGHT
}
