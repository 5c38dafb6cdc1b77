/*
 * Drains an InputStream into a byte array or a string, closing the stream once reading finishes or
 * fails.
 */
package app.license;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public abstract class IoUtils {
	public static String readToString(InputStream input, final String encoding) throws UnsupportedEncodingException {
		byte[] buffer = readBytes(input);
		return new String(buffer, encoding);
	}

	/**
	 * Reads in 1 KB chunks until read returns zero or -1. Any read failure is logged and gives
	 * null. The input stream is closed on both the success and the failure path.
	 */
	public static byte[] readBytes(InputStream input) {

		int BUFFER_SIZE = 1024;
		byte[] result;
		int num;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			final byte[] buf = new byte[BUFFER_SIZE];
			while ((num = input.read(buf)) > 0) {
				bytes.write(buf, 0, num);
			}
			result = bytes.toByteArray();
		} catch (Exception e) {
			Log.e("IOUtils", e.getMessage(), e);		
			return null;
		}finally{
            try {
				bytes.close();
				input.close();
			} catch (IOException e) {
				Log.e("IOUtils", e.getMessage(), e);
			}
		}
		return result;
	}
}
