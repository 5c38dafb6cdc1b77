/*
 * Converts between decimal amounts or quantities and whole numbers of hundredths or thousandths
 * held as longs, rounding half up.
 */
package com.melrinia.cashdesk.hardware.starrys;

import java.math.BigDecimal;

/**
 * Математические функции для работы с суммами и количествами
 */
public class MathUtils {
    private static final int ROUNDING = BigDecimal.ROUND_HALF_UP;
    private static final int AMOUNT_MODIFIER = 2;
    private static final int QUANTITY_MODIFIER = 3;

    private MathUtils() {
    }

    public static BigDecimal decodeAmount(long amount) {
        // Shifts two places and fixes the scale, so 150 becomes 1.50 and -5 becomes -0.05.
        return BigDecimal.valueOf(amount).movePointLeft(MathUtils.AMOUNT_MODIFIER).setScale(MathUtils.AMOUNT_MODIFIER, ROUNDING);
    }

    public static BigDecimal decodeQuantity(long quantity) {
        // Keeps three decimals, so 1500 becomes 1.500.
        return BigDecimal.valueOf(quantity).movePointLeft(MathUtils.QUANTITY_MODIFIER).setScale(MathUtils.QUANTITY_MODIFIER, ROUNDING);
    }

    public static long encodeAmount(BigDecimal amount) {
        if (amount == null) amount = BigDecimal.ZERO;
        // A null amount counts as zero; 1.505 becomes 150.5 after the shift and rounds up to 151.
        return amount.movePointRight(MathUtils.AMOUNT_MODIFIER).setScale(0, ROUNDING).longValue();
    }

    public static long encodeQuantity(BigDecimal quantity) {
        if (quantity == null) quantity = BigDecimal.ZERO;
        return quantity.movePointRight(MathUtils.QUANTITY_MODIFIER).setScale(MathUtils.QUANTITY_MODIFIER, ROUNDING).longValue();
    }

    public static Long[] encodeAmount(BigDecimal... amounts) {
        // Each element goes through the single-value overload, so null entries encode as 0.
        Long[] data = new Long[amounts.length];
        for (int i = 0; i < amounts.length; i++) {
            data[i] = encodeAmount(amounts[i]);
        }
        return data;
    }
}
