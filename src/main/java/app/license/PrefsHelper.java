/*
 * Reads and writes values in the app's private "share_data" SharedPreferences, which DeviceInfo2
 * uses to cache device identifiers.
 */
package app.license;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class PrefsHelper {
	public static String getString2(Context context, String key, String defStr) {
		SharedPreferences sp = context.getSharedPreferences("share_data", 0);
		return sp.getString(key, defStr);
	}

	/**
	 * Stores each value according to its runtime type, and any other type is saved as its
	 * toString. A null value falls through to toString and throws a NullPointerException.
	 */
	public static void putValue(Context context, String key, Object value) {
		SharedPreferences sp = context.getSharedPreferences("share_data", 0);
		SharedPreferences.Editor tx = sp.edit();
		if (value instanceof String)
			tx.putString(key, (String) value);
		else if (value instanceof Integer)
			tx.putInt(key, ((Integer) value).intValue());
		else if (value instanceof Boolean)
			tx.putBoolean(key, ((Boolean) value).booleanValue());
		else if (value instanceof Float)
			tx.putFloat(key, ((Float) value).floatValue());
		else if (value instanceof Long)
			tx.putLong(key, ((Long) value).longValue());
		else {
			tx.putString(key, value.toString());
		}
		CompatEditor.applyEditor(tx);
	}

	/**
	 * Looks up Editor.apply once by reflection and uses it for asynchronous writes. It falls back
	 * to the synchronous commit when apply is absent or the reflective call fails.
	 */
	private static abstract class CompatEditor {
		private static final Method APPLY_METHOD = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				return SharedPreferences.Editor.class.getMethod("apply");
			} catch (NoSuchMethodException ignored) {}
			return null;
		}

		public static void applyEditor(SharedPreferences.Editor editor) {
			try {
				if (APPLY_METHOD != null) {
					APPLY_METHOD.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}
}
