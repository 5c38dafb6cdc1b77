/*
 * Input filter that accepts a typed or pasted chunk only when the whole chunk is an optional
 * leading plus followed by digits, spaces and hyphens, and drops it otherwise.
 */
package app.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class AllowedCharsFilter implements InputFilter {

    /**
     * The pattern must match the whole text: "+7 900-1" passes and "7a" fails, and a plus is
     * allowed only as the first character of the checked chunk.
     */
    private Pattern p = Pattern.compile("\\+?[0-9 -]*");

    public static InputFilter[] createFilters() {
        return new InputFilter[]{
                new AllowedCharsFilter()
        };
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Null keeps the change as typed and "" discards it; an empty source matches, so a pure
        // deletion passes.
        return p.matcher(source).matches() ? null : "";
    }
}
