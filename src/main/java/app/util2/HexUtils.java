/*
 * Converts between hexadecimal text and bytes, in both directions.
 */
package app.util2;

public abstract class HexUtils {

	public static byte[] parseHex(String toParse) {
		if (toParse == null)
			return null;
		if (toParse.length() < 2)
			return null;
		// Odd length drops the last character, e.g. "A1F" gives one byte 0xA1; a pair that is not
		// hex throws NumberFormatException.
		byte[] result = new byte[toParse.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte)Integer.parseInt(toParse.substring(2*i, 2*i+2), 16);
		}
		return result;
	}

	/**
	 * Упаковывает первые length шестнадцатеричных символов source в dest,
	 * по два символа в байт. При нечётном length младшая половина
	 * последнего байта равна нулю.
	 */
	public static void packNibbles(byte[] dest, byte[] source, int length) {
		int i = 0;
		// Writes (length + 1) / 2 bytes, e.g. length 3 of "ABC" gives 0xAB then 0xC0.
		for (int d = 0; d < (length + 1) / 2; d++) {
			dest[d] = (byte) (hexDigitValue(source[i++]) << 4);
			if (i >= length) {
				dest[d] = (byte)dest[d];
			} else {
				dest[d] = (byte) (dest[d] | hexDigitValue(source[i++]));
			}
		}
	}

	public static byte hexDigitValue(byte hexDigit) {
		int value;
		if (hexDigit >= '0' && hexDigit <= '9')
			value = hexDigit - '0';
		else if (hexDigit >= 'A' && hexDigit <= 'F')
			value = hexDigit - 'A' + 10;
		else if (hexDigit >= 'a' && hexDigit <= 'f')
			value = hexDigit - 'a' + 10;
		else if (hexDigit > '9' && hexDigit <= '?')
			// символы ':'..'?' дают значения 10..15
			value = hexDigit - '0';
		else
			value = 15;
		// Any byte outside the handled ranges maps to 15, so invalid digits never throw.
		return (byte) value;
	}

	public static String toHex(byte[] bytes) {
		StringBuffer out = new StringBuffer(bytes.length);
		int a;
		for (int i = 0; i < bytes.length; ++i) {
			a = bytes[i] & 255;
			String s = Integer.toHexString(a);
			// Pads single-digit values with a leading zero, e.g. 10 becomes "0A".
			if (s.length() < 2) out.append(0);
			out.append(s.toUpperCase());
		}
		return out.toString();
	}
}
