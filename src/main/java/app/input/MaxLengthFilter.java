/*
 * Input filter that refuses an edit outright when the resulting text would be longer than a fixed
 * limit.
 */
package app.input;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxLengthFilter implements InputFilter {

    private int maxLength;

    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Resulting length is the old length minus the replaced span plus the inserted text: with
        // 10 chars and a max of 12, replacing 2 with 5 gives 13, so the whole insert is dropped
        // rather than trimmed.
        if (dest.length() - (dend - dstart) + source.length() > maxLength) {
            return "";
        }
        return null;
    }
}
