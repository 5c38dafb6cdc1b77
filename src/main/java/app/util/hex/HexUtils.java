package app.util.hex;

/**
 * Converts bytes to uppercase hex text: two digits per byte, with an optional separator between
 * bytes. toHex is the no-separator case. A null array gives null.
 */
public abstract class HexUtils {

    private static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static String toHexWithSeparator(byte[] bytes, String separator) {
        if (bytes == null) {
            return null;
        } else {
            // Each byte takes two chars: its high nibble first, then its low nibble.
            char [] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                int v = bytes[i] & 0xFF;
                chars[i * 2] = HEX_CHARS[v >>> 4];
                chars[i * 2 + 1] = HEX_CHARS[v & 0x0F];
            }
            // insert the separator between every pair of hex digits
            return new String(chars).replaceAll("..(?=.)", "$0" + separator);
        }
    }

    public static String toHex(byte[] bytes) {
        return toHexWithSeparator(bytes, "");
    }

}
