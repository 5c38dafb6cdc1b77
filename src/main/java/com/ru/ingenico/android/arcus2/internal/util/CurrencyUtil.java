package com.ru.ingenico.android.arcus2.internal.util;

import java.util.Currency;

/**
 * ISO 4217 look-ups between currencies and their numeric codes (643 for RUB).
 */
public final class CurrencyUtil {

    private CurrencyUtil() {}

    /** The currency with this numeric code, or null when there is none. */
    public static Currency getCurrency(int numericCode) {
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (currency.getNumericCode() == numericCode) return currency;
        }
        return null;
    }

    public static int getNumericCode(Currency currency) {
        return currency.getNumericCode();
    }

    /** The numeric code of an alphabetic code such as "RUB". */
    public static int getNumericCode(String currencyCode) {
        return Currency.getInstance(currencyCode).getNumericCode();
    }
}
