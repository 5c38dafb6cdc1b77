/*
 * Shows a Mode by the result of its name(), with no translation or formatting.
 */
package app.formatters;

import com.dorrania.multipos.Mode;

public class ModeConverter implements Converter2<Mode> {

    @Override
    public String convert(Mode mode) {
        return toDisplayString(mode);
    }

    public String toDisplayString(Mode object) {
        return object.name();
    }
}
