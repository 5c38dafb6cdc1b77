/*
 * Labels an Arcus2 terminal by its name; convert forwards to toDisplayString, which returns
 * getName().
 */
package app.formatters;

import com.ru.ingenico.android.arcus2.Terminal;

public class TerminalNameConverter implements Converter2<Terminal> {

    @Override
    public String convert(Terminal terminal) {
        return toDisplayString(terminal);
    }

    public String toDisplayString(Terminal object) {
        return object.getName();
    }
}
