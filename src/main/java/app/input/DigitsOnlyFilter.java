/*
 * Input filter that rejects any inserted chunk containing a dot and accepts everything else
 * unchanged.
 */
package app.input;

import android.text.InputFilter;
import android.text.Spanned;

public class DigitsOnlyFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.toString();
        // The whole source is checked, so pasting "12.5" drops all four characters, not just the
        // dot.
        if (text.contains(".")) return "";
        return null;
    }
}
