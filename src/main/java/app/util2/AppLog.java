/*
 * Static gate around Android Log with one fixed tag; errors print when logLevel is at least 1 and
 * debug at least 4, so at level 6 both print.
 */
package app.util2;

import android.util.Log;

public abstract class AppLog {

	private static int logLevel= 6;
	
	public static void error(String msg) {
		if (logLevel >= 1) {
			Log.e(tag, msg);
		}
	}
	
	public static void error(Throwable e) {
		if (logLevel >= 1) {
			Log.e(tag, String.valueOf(e), e);
		}
	}

	public static void debug(String msg) {
		if (logLevel >= 4) {
			Log.d(tag, msg);
		}
	}
	
	private static String tag= "Russsssssssss";
	
}
