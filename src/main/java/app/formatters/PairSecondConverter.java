/*
 * Displays an Android Pair by its second element, the String; the first element is ignored.
 */
package app.formatters;

import android.util.Pair;

public class PairSecondConverter implements Converter2<Pair<?, String>> {

    @Override
    public String convert(Pair<?, String> pair) {
        return toDisplayString(pair);
    }

    public String toDisplayString(Pair<?, String> object) {
        return object.second;
    }
}
