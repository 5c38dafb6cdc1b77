/*
 * Five goods kinds as plain constants, with no data or behaviour attached.
 */
package com.melrinia.cashdesk.client.bean;

public enum GoodsType {
    DEFAULT,
    KIT,
    RECIPE,
    GOODS,
    TEMPLATE
}
