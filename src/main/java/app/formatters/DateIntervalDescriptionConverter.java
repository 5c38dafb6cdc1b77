/*
 * Labels a date interval type by its description; convert delegates to toDisplayString, which
 * returns getDescription() unchanged.
 */
package app.formatters;

import com.melrinia.cashdesk.mobile.enums.DateIntervalType;

public class DateIntervalDescriptionConverter implements Converter2<DateIntervalType> {

    @Override
    public String convert(DateIntervalType intervalType) {
        return toDisplayString(intervalType);
    }

    public String toDisplayString(DateIntervalType object) {
        return object.getDescription();
    }
}
