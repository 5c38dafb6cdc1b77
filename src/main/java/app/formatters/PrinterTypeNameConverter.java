/*
 * Names a printer type with localized text: toDisplayString resolves the value's nameResId through
 * the resources of the Context given to the constructor.
 */
package app.formatters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.printer.PrinterType;

public class PrinterTypeNameConverter implements Converter2<PrinterType> {
    private Context context;

    public PrinterTypeNameConverter(Context context) {
        this.context = context;
    }

    @Override
    public String convert(PrinterType printerType) {
        return toDisplayString(printerType);
    }

    public String toDisplayString(PrinterType object) {
        return context.getResources().getString(object.nameResId);
    }
}
