/*
 * Static access layer over the app's default SharedPreferences, opened lazily from the App
 * instance on first use and reused afterwards. Typed getters and setters take the BoolPref,
 * IntPref and StringPref enums and use their key and defaultValue fields, while the ByKey variants
 * take raw keys. Every setter writes through edit() and commit(), which finishes writing before
 * returning.
 */
package com.melrinia.cashdesk.mobile.preference;

import app.util.ErrorLogger;
import app.util.StringUtils2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melrinia.cashdesk.mobile.application.App;

public abstract class AppPreferences {
    private static SharedPreferences prefs;

    public static int getIntPref(IntPref pref) {
        // getInt throws ClassCastException when the key holds a String; IntPref and StringPref
        // SLIP_RECEIPT_WAITING_TIME share the key slip_receipt_waiting_time, so a stored "5"
        // reaches the catch and is parsed to 5.
        try {
            return getPrefs().getInt(pref.key, pref.defaultValue);
        } catch (Exception e) {
            ErrorLogger.logError(e);
            String s = getStringByKey(pref.key);
            // An empty or unparsable stored string falls back to the enum's default.
            if (StringUtils2.isEmpty(s)) {
                return pref.defaultValue;
            } else {
                try {
                    return Integer.parseInt(s);
                } catch (Exception e2) {
                    ErrorLogger.logError(e2);
                }
            }
        }
        return pref.defaultValue;
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        }
        return prefs;
    }

    public static String getStringPref(StringPref pref) {
        return getPrefs().getString(pref.key, pref.defaultValue);
    }

    public static String getStringByKey(String key) {
        return getPrefs().getString(key, "");
    }

    public static boolean getBoolPref(BoolPref pref) {
        return getPrefs().getBoolean(pref.key, pref.defaultValue);
    }

    public static void setBoolPref(BoolPref pref, boolean value) {
        getPrefs().edit().putBoolean(pref.key, value).commit();
    }

    public static void setIntPref(IntPref pref, int value) {
        getPrefs().edit().putInt(pref.key, value).commit();
    }

    public static void setStringPref(StringPref pref, String value) {
        setStringByKey(pref.key, value);
    }

    public static void setStringByKey(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }


}
