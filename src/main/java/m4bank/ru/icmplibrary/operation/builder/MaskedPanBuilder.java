/*
 * Lays bin over the start of pan, e.g. "4111" over "****5678" gives "41115678"; otherwise pan is
 * returned unchanged.
 */
package m4bank.ru.icmplibrary.operation.builder;

/**
 * Маскировка пана карты.
 */
public class MaskedPanBuilder {
    public static String create(String bin, String pan) {
        if (pan != null && bin != null && bin.length() > 0 && pan.length() > bin.length()) {
            return bin.concat(pan.substring(bin.length(), pan.length()));
        } else {
            return pan;
        }
    }
}
