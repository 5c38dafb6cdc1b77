package app.util;

import app.util2.AppLog;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * Фильтр для полей ввода, проверяет диапазон.
 * */
public class RangeAmountFilter implements InputFilter {
    private BigDecimal minAmount;
    private BigDecimal maxAmount;

    public RangeAmountFilter(BigDecimal min, BigDecimal max) {
        this.minAmount = min;
        this.maxAmount = max;
    }

    private boolean isInRange(BigDecimal min, BigDecimal max, BigDecimal newValue) {
        // If min and max are swapped, the range is still checked between the smaller and the
        // larger value. Both limits are included.
        if(max.compareTo(min) > 0) { //the normal case
            return newValue.compareTo(min) >= 0 && newValue.compareTo(max) <= 0;
        } else { //invers case
            return newValue.compareTo(max) >= 0 && newValue.compareTo(min) <= 0;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {

            // Builds the candidate as the text the field will hold after this edit, modelling
            // insertions at the cursor, replaced selections and deletions.
            String newAmountStr = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            BigDecimal newAmount = DecimalUtils.parseDecimal(newAmountStr);

            // A null parse result is rejected the same way as an out-of-range value.
            if(newAmount != null && isInRange(minAmount, maxAmount, newAmount)) { //if new amount is within the range
                return null; //accept input as is
            }
        } catch (NumberFormatException e) {
            AppLog.error(e);
            //notifying about this error seems unecessary, just cancel it
        }
        return "";
    }
}
