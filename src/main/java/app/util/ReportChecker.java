package app.util;

import android.content.Context;

import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.StringPref;

import java.util.Calendar;

/**
 * Whether the selling screen must first offer the shift report: the session-close reminder is
 * on, its time of day ("HH:mm") has passed, and the offer has not been put off until later
 * (ReportResultDialogFragment.markDialogShown puts it off to the next day).
 */
public class ReportChecker {

    public boolean shouldShowReport(Context context) {
        if (!AppPreferences.getBoolPref(BoolPref.SESSION_CLOSE_ALARM)) return false;
        String alarm = AppPreferences.getStringPref(StringPref.SESSION_CLOSE_TIME_ALARM);
        if (StringUtils2.isBlank(alarm)) return false;
        // "21:30" means 21:30 today; "21" alone means 21:00.
        String[] parts = alarm.trim().split(":");
        // Only the time of day is replaced, so the due moment is always today's.
        Calendar due = Calendar.getInstance();
        try {
            // Calendar is lenient by default, so an hour of 25 rolls over to 01:00 of the next day
            // instead of failing.
            due.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
            due.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        } catch (NumberFormatException e) {
            // A time that does not parse, ":30" included, never shows the offer.
            return false;
        }
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        if (now < due.getTimeInMillis()) return false;
        String snoozedUntil = AppPreferences.getStringPref(StringPref.EXPIRED_DIALOG_LAST_TIME_SHOW);
        if (!StringUtils2.isBlank(snoozedUntil)) {
            try {
                // The mark is in epoch milliseconds; the offer stays off until that moment has
                // passed.
                if (now < Long.parseLong(snoozedUntil.trim())) return false;
            } catch (NumberFormatException ignored) {
                // An unreadable mark counts as none.
            }
        }
        return true;
    }
}
