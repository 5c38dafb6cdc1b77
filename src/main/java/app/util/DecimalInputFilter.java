package app.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets into a field only a decimal number with at most the given digits after the point (a
 * point or a comma) and, unless null, at most the given digits before it. An edit that would
 * break that is dropped.
 */
public class DecimalInputFilter implements InputFilter {

    private final Pattern pattern;

    public DecimalInputFilter(Integer digitsBeforePoint, int digitsAfterPoint) {
        String before = digitsBeforePoint == null ? "\\d*" : "\\d{0," + digitsBeforePoint + "}";
        // With zero or fewer decimals no point is allowed at all. Example: (5, 2) builds
        // \d{0,5}([.,]\d{0,2})?.
        String after = digitsAfterPoint > 0 ? "([.,]\\d{0," + digitsAfterPoint + "})?" : "";
        this.pattern = Pattern.compile(before + after);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would read after the edit: the kept head, the new input, the kept tail.
        // Deletions are checked too.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Null keeps the edit as typed; empty text drops it.
        return pattern.matcher(result).matches() ? null : "";
    }
}
