/*
 * Kinds of loyalty program, each carrying an int code; the codes here run 0 to 3 in declaration
 * order.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2.loyalty;

public enum LoyaltyV2Type {
    DISCOUNT(0),
    COUPON(1),
    SCORING(2),
    GIFT(3);

    public final int code;

    LoyaltyV2Type(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
