/*
 * Maps a card reader type to a fixed label; the two listed readers get their own names, and every
 * other value gets the fallback label.
 */
package app.formatters;

import ru.fenvavo.connectionreaders.activate.enums.ReaderType;

public class ReaderTypeNameConverter implements Converter2<ReaderType> {

    @Override
    public String convert(ReaderType readerType) {
        return toDisplayString(readerType);
    }

    public String toDisplayString(ReaderType object) {
        // A null value throws NullPointerException at this switch.
        switch (object) {
            case ICMP_UPOS:
                return "ICMP Сбербанк";
            case D200:
                return "PAX D200 Сбербанк";
        }

        return "Неизвестный";
    }
}
