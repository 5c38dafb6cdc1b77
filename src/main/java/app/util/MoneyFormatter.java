package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts and quantities as text: two decimals and a point, no grouping, so that a formatted
 * amount typed back into a field parses again (DecimalUtils.parse).
 */
public final class MoneyFormatter {

    public static final String CURRENCY = "\u20bd";

    private MoneyFormatter() {
    }

    /** 12.5 gives "12.50"; no amount gives "". */
    public static String format(BigDecimal amount) {
        // HALF_UP rounds a half away from zero: 12.345 gives "12.35" and -12.345 gives "-12.35".
        // toPlainString keeps exponent notation out of the text.
        return amount == null ? "" : amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatAmount(BigDecimal amount) {
        return format(amount);
    }

    /** The amount as it is put into an input field. */
    public static String formatInput(BigDecimal amount) {
        return format(amount);
    }

    /** 12.5 gives "12.50 ₽". */
    public static String formatMoney(BigDecimal amount) {
        return amount == null ? "" : format(amount) + " " + CURRENCY;
    }

    public static String formatPrice(BigDecimal amount, String suffix) {
        // A null amount gives only the suffix, since format(null) is "".
        return format(amount) + (suffix == null ? "" : suffix);
    }

    /** Without trailing zeros: 2.000 gives "2", 0.50 gives "0.5". */
    public static String formatDecimal(BigDecimal value) {
        if (value == null) return "";
        // Zero is handled separately so that 0.000 prints as "0" whatever its scale.
        if (value.signum() == 0) return "0";
        return value.stripTrailingZeros().toPlainString();
    }

    /** Up to three decimals, without trailing zeros: 1.2345 gives "1.235". */
    public static String formatQuantity(BigDecimal quantity) {
        if (quantity == null) return "";
        // Rounds before stripping: 1.20004 becomes 1.200 and prints "1.2"; 2.9996 prints "3".
        return formatDecimal(quantity.setScale(3, RoundingMode.HALF_UP));
    }
}
