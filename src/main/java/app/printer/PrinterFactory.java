/*
 * Reads the saved printer settings JSON from app preferences and returns a Printer for the
 * configured type. It returns null when there are no settings or the type has no branch here, so
 * callers must check. Only the Bluetooth, Shtrich and Gprinter classes receive the settings; the
 * rest need none. Building a printer can block or throw, such as CashboxPrinter's wait of up to
 * five seconds.
 */
package app.printer;

import app.json.JsonUtils;
import app.printer2.KkmPrinter;
import fiscal.driver.FiscalCoreDriver;

import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterType;

public abstract class PrinterFactory {

    public static Printer createPrinter() {
        // Settings are parsed again on each call, so changes to the preference apply to the next
        // printer built.
        PrinterSettings settings = JsonUtils.fromJson(AppPreferences.getStringPref(StringPref.PRINTER_SETTINGS), PrinterSettings.class);
        if (settings == null)
            return null;

        if (settings.getType() == PrinterType.SHTRICH) {
            return new KkmPrinter(settings);
        } else if (settings.getType() == PrinterType.MSPOS) {
            return new FiscalCoreDriver();
        } else if (settings.getType() == PrinterType.SALUT) {
            return new RemotePrinter();
        } else if (settings.getType() == PrinterType.MESCHERA) {
            return new MescheraPrinter();
        } else if (settings.getType() == PrinterType.XPRINTER) {
            // The XPRINTER type goes to the Bluetooth printer, which connects only when the
            // connection type is also Bluetooth.
            return new BluetoothPrinter(settings);
        } else if (settings.getType() == PrinterType.MERCURIUS_SMARTPOS_POS) {
            return new CashboxPrinter();
        } else if (settings.getType() == PrinterType.GPRINTER) {
            return new GprinterPrinter(settings);
        }

        return null;
    }
}
