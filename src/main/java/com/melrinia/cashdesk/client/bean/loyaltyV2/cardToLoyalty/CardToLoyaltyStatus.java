/*
 * Three states shared as the status type of both CardToLoyalty and LoyaltyCard.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2.cardToLoyalty;

public enum CardToLoyaltyStatus {
    ACTIVE, UNBOUND, USED
}
