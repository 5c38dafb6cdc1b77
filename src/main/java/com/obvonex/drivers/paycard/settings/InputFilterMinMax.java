/*
 * Input filter that accepts an edit only if the resulting text is an integer between two bounds,
 * which may be given in either order.
 */
package com.obvonex.drivers.paycard.settings;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter
{
    private int min;
    private int max;

    public InputFilterMinMax(int min, int max)
    {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max)
    {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        try {
            // Checks the text the field will hold: dest with dest[dstart, dend) replaced by
            // source[start, end).
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        // Returning null keeps the edit and returning "" drops it. Text that isn't an integer,
        // empty included, is rejected: with bounds 1 and 255, typing "6" after "25" gives 256 and
        // is dropped.
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
    	return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
