package app.payment;

import android.util.Base64;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log.Logger2;

public abstract class CodecUtils {

	/**
	 * NO_WRAP means no line breaks are inserted on encode or expected on decode.
	 */
	static byte[] decodeBase64(String base64EncodedString) {
		return Base64.decode(base64EncodedString, Base64.NO_WRAP);
	}

	static String encodeBase64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/**
	 * The date "yyyy-MM-dd" is joined directly to the time "HH:mm:ss" with no separator. Returns
	 * null if a part is null or parsing fails.
	 */
	static Date parseDateTime(String date, String time) {
		if (date!=null&&time!=null) {
			DateFormat df= new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.getDefault());
			try {
				return df.parse(date+time);
			} catch (ParseException e) {
				Logger2.tag("Utils").log(e);
			}
		}
		return null;
	}
}
