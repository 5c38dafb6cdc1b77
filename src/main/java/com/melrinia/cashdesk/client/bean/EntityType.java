/*
 * Six bare constants naming kinds of entity, with no code or label.
 */
package com.melrinia.cashdesk.client.bean;

public enum EntityType {
    ORGANIZATION,
    TRADE_OBJECT,
    ONLINE_ORDER,
    SHOP,
    PARTNER,
    ADMIN_USER
}
