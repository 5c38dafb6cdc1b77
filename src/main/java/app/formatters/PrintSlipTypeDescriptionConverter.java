/*
 * Labels a print slip type by its description; convert forwards to toDisplayString, which returns
 * getDescription() unchanged.
 */
package app.formatters;

import com.melrinia.cashdesk.mobile.models.PrintSlipType;

public class PrintSlipTypeDescriptionConverter implements Converter2<PrintSlipType> {
    @Override
    public String convert(PrintSlipType printSlipType) {
        return toDisplayString(printSlipType);
    }

    public String toDisplayString(PrintSlipType object) {
        return object.getDescription();
    }
}
