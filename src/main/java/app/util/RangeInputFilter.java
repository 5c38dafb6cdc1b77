/*
 * Accepts an edit only when the resulting text, after normalization, parses to a number between a
 * fixed bound and the number currently typed in a given TextInputLayout; otherwise the edit is
 * dropped.
 */
package app.util;

import app.util2.AppLog;

import android.text.InputFilter;
import android.text.Spanned;

import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

public class RangeInputFilter implements InputFilter {
    private BigDecimal range;
    private TextInputLayout inputLayout;

    public RangeInputFilter(BigDecimal range, TextInputLayout inputLayout) {
        this.range = range;
        this.inputLayout = inputLayout;
    }

    private boolean isInRange(BigDecimal range, BigDecimal max, BigDecimal newValue) {
        // Bounds may come in either order: with range 10 and max 5 the else branch accepts 5
        // through 10.
        if(max.compareTo(range) > 0) { //the normal case
            return newValue.compareTo(range) >= 0 && newValue.compareTo(max) <= 0;
            } else { //invers case
            return newValue.compareTo(max) >= 0 && newValue.compareTo(range) <= 0;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {
            if (!StringUtils2.isBlank(inputLayout.getEditText().toString())) {
                String newAmountStr = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                newAmountStr = DecimalUtils.normalizeAmount(newAmountStr);
                BigDecimal newAmount = new BigDecimal(newAmountStr);
                // The second bound is re-read from the layout's field on every edit.
                BigDecimal max = new BigDecimal(DecimalUtils.normalizeAmount(inputLayout.getEditText().getText().toString()));

                if (isInRange(range, max, newAmount)) {
                    return null; //разрешать ввод
                }
            }
        } catch (NumberFormatException e) {
            AppLog.error(e);
        }
        // Returning an empty string drops the edit, as does a NumberFormatException from either
        // parse.
        return "";
    }
}
