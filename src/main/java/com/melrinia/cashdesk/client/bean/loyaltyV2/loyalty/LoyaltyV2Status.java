/*
 * Lists the four lifecycle states a LoyaltyV2 status field can hold.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2.loyalty;

public enum LoyaltyV2Status {
    NEW,
    ACTIVE,
    STOPPED,
    DELETED
}
