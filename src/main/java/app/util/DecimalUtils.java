package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money and quantity arithmetic. A missing (null) amount counts as zero in sums and
 * conversions; amounts in minor units (kopecks) are whole numbers, rounded half up.
 */
public final class DecimalUtils {

    private DecimalUtils() {
    }

    private static BigDecimal orZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    // --- sums ---

    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        return orZero(a).add(orZero(b));
    }

    public static BigDecimal addAmount(BigDecimal a, BigDecimal b) {
        return add(a, b);
    }

    public static BigDecimal sum(BigDecimal... values) {
        BigDecimal result = BigDecimal.ZERO;
        for (BigDecimal value : values) {
            result = result.add(orZero(value));
        }
        return result;
    }

    public static BigDecimal addQuantity(int scale, BigDecimal a, BigDecimal b) {
        // Rounding comes after the addition: 0.0005 + 0.0004 at scale 3 gives 0.001.
        return add(a, b).setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal subtract(BigDecimal a, BigDecimal b) {
        return orZero(a).subtract(orZero(b));
    }

    public static BigDecimal subtract(int scale, BigDecimal a, BigDecimal b) {
        return subtract(a, b).setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal subtractScaled(int scale, BigDecimal a, BigDecimal b) {
        return subtract(scale, a, b);
    }

    public static BigDecimal subtractWithScale(int scale, BigDecimal a, BigDecimal b) {
        return subtract(scale, a, b);
    }

    // --- products ---

    public static BigDecimal multiply(BigDecimal a, BigDecimal b) {
        // A missing factor makes the product zero; it does not leave the other factor.
        return orZero(a).multiply(orZero(b));
    }

    public static BigDecimal multiply(BigDecimal a, BigDecimal b, BigDecimal c) {
        return multiply(a, b).multiply(orZero(c));
    }

    public static BigDecimal multiply(int scale, BigDecimal a, BigDecimal b) {
        return multiply(a, b).setScale(scale, RoundingMode.HALF_UP);
    }

    /** Price times quantity times the factor left after the discount (1 - discount share). */
    public static BigDecimal multiplyDiscounted(BigDecimal price, BigDecimal quantity, BigDecimal factor) {
        return multiply(price, quantity, factor);
    }

    /** To kopecks. */
    public static BigDecimal round(BigDecimal value) {
        // Here null stays null, unlike in the sums; 2.345 gives 2.35.
        return value == null ? null : value.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * The value as a whole number of units of ten to the given power: 1.5 with -3 gives 1500
     * (thousandths), 12.34 with -2 gives 1234.
     */
    public static BigDecimal scale(BigDecimal value, int exponent) {
        // movePointLeft with a negative exponent moves the point right.
        return orZero(value).movePointLeft(exponent).setScale(0, RoundingMode.HALF_UP);
    }

    // --- minor units ---

    /** 12.345 gives 1235. */
    public static long toMinorUnits(BigDecimal amount) {
        // longValue keeps only the low 64 bits, so an amount beyond the long range comes back
        // wrapped.
        return orZero(amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    public static long toKopecks(BigDecimal amount) {
        return toMinorUnits(amount);
    }

    public static Long toMoney(BigDecimal amount) {
        // Never null, though the type allows it; a null amount gives 0.
        return toMinorUnits(amount);
    }

    /** The count as a decimal, unshifted; callers move the point themselves. */
    public static BigDecimal fromKopecks(Long value) {
        // 1250 gives 1250, not 12.50; fromMinorUnits is the one that shifts.
        return value == null ? BigDecimal.ZERO : BigDecimal.valueOf(value);
    }

    /** Kopecks to roubles: 1250 gives 12.50. */
    public static BigDecimal fromMinorUnits(Integer value) {
        // Scale 2 keeps trailing zeros: 1200 gives 12.00.
        return value == null ? BigDecimal.ZERO : BigDecimal.valueOf(value.longValue(), 2);
    }

    public static BigDecimal fromLong(long value) {
        return BigDecimal.valueOf(value);
    }

    public static BigDecimal valueOf(int value) {
        return BigDecimal.valueOf(value);
    }

    public static BigDecimal fromString(String value) {
        // No normalising here: a comma or spaces throw NumberFormatException, and null throws
        // NullPointerException.
        return new BigDecimal(value);
    }

    /** "12.5" gives "12.50": the amount with two decimals and a point, as terminals take it. */
    public static String formatAmount(BigDecimal amount) {
        // Negative amounts keep their sign: -3 gives -3.00.
        return orZero(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // --- text input ---

    /**
     * An amount typed by the user: spaces are dropped and a comma is taken as the decimal
     * point. Empty text gives null; text that is no number throws NumberFormatException.
     */
    public static BigDecimal parse(String text) {
        if (text == null) return null;
        String s = normalizeAmount(text);
        // Text of spaces only also gives null once they are dropped.
        if (s.isEmpty()) return null;
        return new BigDecimal(s);
    }

    /** An amount typed by the user as number text: spaces dropped, a comma taken as the point. */
    public static String normalizeAmount(String text) {
        // Both the ordinary space and the no-break space (U+00A0) go, since locale formatting may
        // put either between thousands.
        return text.replace(" ", "").replace("\u00a0", "").replace(',', '.');
    }

    /** As parse, rounded half up to the scale; empty text gives zero. */
    public static BigDecimal parse(int scale, String text) {
        BigDecimal value = parse(text);
        // Zero carries the scale as well: empty text at scale 2 gives 0.00.
        return value == null ? BigDecimal.ZERO.setScale(scale) : value.setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal parseAmount(int scale, String text) {
        return parse(scale, text);
    }

    public static BigDecimal parsePrice(int scale, String text) {
        return parse(scale, text);
    }

    public static BigDecimal parseDecimal(int scale, String text) {
        return parse(scale, text);
    }

    public static BigDecimal parseScale(int scale, String text) {
        return parse(scale, text);
    }

    public static BigDecimal parseDecimal(String text) {
        return parse(text);
    }

    /** Quantities keep three decimals (grams of a kilogram). */
    public static BigDecimal parseQuantity(String text) {
        // "1,2345" gives 1.235.
        return parse(3, text);
    }

    /** As parse, but text that is empty or no number gives null. */
    public static BigDecimal parseOrNull(String text) {
        try {
            return parse(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** a - b, a missing amount counting as zero. */
    public static BigDecimal difference(BigDecimal a, BigDecimal b) {
        // Like subtract, with no rounding and no scale change.
        return subtract(a, b);
    }
}
