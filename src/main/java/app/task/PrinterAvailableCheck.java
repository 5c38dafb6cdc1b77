/*
 * Reports whether a printer can be created right now: true when PrinterFactory returns one, false
 * when it returns null or throws.
 */
package app.task;

import app.printer.Printer;
import app.printer.PrinterFactory;

public class PrinterAvailableCheck extends BaseTask {

    public PrinterAvailableCheck() {
        super(true);
    }

    @Override
    public Boolean execute() {
        try {
            Printer printer = PrinterFactory.createPrinter();
            return printer != null;
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }
}
