/*
 * Three gift modes that a LoyaltyConfig holds in its giftType field.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2.config;

public enum LoyaltyGiftType {
    SINGLE, DIFFERENT, COMBINATION
}
