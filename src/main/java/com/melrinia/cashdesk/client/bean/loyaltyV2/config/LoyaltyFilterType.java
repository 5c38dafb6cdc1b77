/*
 * Three filter modes that a LoyaltyConfig holds in its filterType field.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2.config;

public enum LoyaltyFilterType {
    NONE, BLACKLIST, WHITELIST
}
