package app.util;

import app.util2.AppLog;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * Фильтр для полей ввода: пропускает ввод, только если сумма не меньше заданной
 * */
public class MaxAmountFilter implements InputFilter {
    /**
     * Despite the names, this filter accepts input only when the result is greater than or equal
     * to maxAmount.
     */
    private BigDecimal maxAmount;

    public MaxAmountFilter(BigDecimal max) {
        this.maxAmount = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {

            // Builds the resulting text by replacing dest[dstart, dend) with source[start, end).
            String newAmountStr = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            BigDecimal newAmount = DecimalUtils.parseDecimal(newAmountStr);

            if(newAmount != null && newAmount.compareTo(maxAmount) >= 0) { //if new amount is greater or equal to the max amount
                return null; //accept input as is
            }
        } catch (NumberFormatException e) {
            AppLog.error(e);
            //notifying about this error seems unecessary, just cancel it
        }
        // An empty string rejects the keystroke. Parse errors are rejected too.
        return "";
    }
}
