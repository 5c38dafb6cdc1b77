/*
 * Prints the given content on the printer, passing an optional footer to printWithImage. It
 * returns TRUE on success and FALSE when there is no printer or anything fails. Printing happens
 * while holding the application's organization lock, and any printer that was created is closed in
 * finally.
 */
package app.task;

import com.melrinia.cashdesk.mobile.application.App;

import app.log2.ServerLogger;
import app.printer.Printer;
import app.printer.PrinterFactory;
import lombok.SneakyThrows;

public class ReceiptSaveTask extends BaseTask {

    public static class BooleanResult extends KktTask.Result2 {

        public BooleanResult(Boolean value) {
            super(value);
        }
    }

    private String content;
    private String footer;

    public ReceiptSaveTask(String content, String footer) {
        super(false);

        this.content = content;
        this.footer = footer;
    }

    /**
     * With this constructor the footer stays null.
     */
    public ReceiptSaveTask(String content) {
        super(false);

        this.content = content;
    }

    @SneakyThrows
    @Override
    public BooleanResult execute() {

        Printer printer = null;

        try {
            synchronized (App.getInstance().getOrganizationLock()) {
                printer = PrinterFactory.createPrinter();
                if (printer != null) {
                    printer.reset();
                    printer.printWithImage(content, footer);
                    printer.feed();
                    printer.flush();
                    return new BooleanResult(Boolean.TRUE);
                } else {
                    return new BooleanResult(Boolean.FALSE);
                }
            }
        } catch (Throwable e) {
            ServerLogger.instance.logException(e);
            return new BooleanResult(Boolean.FALSE);
        } finally {
            if (printer != null) {
                printer.close();
            }
        }
    }
}
