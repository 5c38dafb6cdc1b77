/*
 * Two discount kinds, each carrying a fixed int code exposed by getCode.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2.config;

public enum DiscountType {
    PERCENT(0), SUM(1);
    /**
     * Set per constant instead of taken from ordinal, so reordering the constants does not change
     * a code.
     */
    private final int code;

    DiscountType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
