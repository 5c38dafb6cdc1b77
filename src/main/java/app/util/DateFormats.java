package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date and time formats that receipts, reports and lists show. Each call gives a new
 * format, since SimpleDateFormat is not safe to share between threads.
 */
public final class DateFormats {

    private DateFormats() {
    }

    /** 31.12.2026 */
    public static DateFormat dateFormat() {
        return new SimpleDateFormat(DateUtils.DATE_PATTERN, Locale.getDefault());
    }

    /** 23:59 */
    public static DateFormat timeFormat() {
        // HH is the 24-hour clock, 00 to 23.
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /** 31.12.2026 23:59 */
    public static DateFormat fullDateFormat() {
        return new SimpleDateFormat(DateUtils.DATE_PATTERN + " HH:mm", Locale.getDefault());
    }

    /** 23:59:59, eight characters for a narrow report column. */
    public static DateFormat shortDateFormat() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

    /**
     * A new instance on each call, so a caller may change its time zone or leniency without
     * touching anyone else's.
     */
    public static DateFormat getDateFormat() {
        return dateFormat();
    }

    /** The form of a date field on screen. */
    public static DateFormat getDisplayFormat() {
        // The same pattern as dateFormat(), so a date field parses back what it shows.
        return dateFormat();
    }
}
