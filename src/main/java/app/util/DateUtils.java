package app.util;

import java.util.Calendar;

/**
 * Day bounds and the text of date fields for the report intervals.
 */
public final class DateUtils {

    /** The pattern of dates on screen and on receipts. */
    public static final String DATE_PATTERN = "dd.MM.yyyy";

    private DateUtils() {
    }

    /** A copy of the calendar at 00:00:00.000 of its day; the argument is left as it is. */
    public static Calendar startOfDay(Calendar calendar) {
        // The calendar is cloned so the caller's calendar keeps its time of day.
        Calendar result = (Calendar) calendar.clone();
        // HOUR_OF_DAY, not HOUR: HOUR is the 12-hour field and would leave a PM time past noon.
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /** Today at 23:59:59.999. */
    public static Calendar endOfDay() {
        // Now, in the default time zone; only the time of day is overwritten and the date is kept.
        Calendar result = Calendar.getInstance();
        result.set(Calendar.HOUR_OF_DAY, 23);
        result.set(Calendar.MINUTE, 59);
        result.set(Calendar.SECOND, 59);
        result.set(Calendar.MILLISECOND, 999);
        return result;
    }

    public static String format(Calendar calendar) {
        // A null calendar gives empty text, as for an unset interval bound.
        return calendar == null ? "" : DateFormats.dateFormat().format(calendar.getTime());
    }

    public static String formatDate(Calendar calendar) {
        return format(calendar);
    }
}
