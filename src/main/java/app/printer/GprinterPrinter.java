/*
 * Drives a printer through static methods of GprinterPort; the device field only records whether
 * the connection succeeded. The constructor turns a "host:port" address into the "host,port" form
 * that connect takes. On failure it sets device to null and shows the exception message in a
 * toast, but the print methods still call the port. Printing errors are only printed.
 */
package app.printer;

import android.widget.Toast;

import app.gprinter.GprinterPort;

import com.melrinia.cashdesk.mobile.application.App;

public class GprinterPrinter implements Printer {

    private GprinterPort device;

    public GprinterPrinter(PrinterSettings settings) {

        // The address needs a colon: "printer:9100" gives address "printer" and port "9100", and
        // so "printer,9100" for connect; without a colon, reading addressParts[1] throws.
        String[] addressParts = settings.getAddress().split(":");
        String address = addressParts[0];
        String port = addressParts[1];

        device = new GprinterPort();

        try {
            // A negative result counts as failure and goes to the catch below.
            if (GprinterPort.connect(App.getInstance().getApplicationContext(), "" + address + "," + port) < 0)
                throw new Exception("");
        } catch (Exception e) {
            device = null;
            Toast.makeText(App.getInstance().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void reset() {
        try {
            // Sets the charset and the code page together; both are static, shared by every user
            // of GprinterPort.
            GprinterPort.charset = "iso8859-5";
            GprinterPort.setCodePage((byte) 0x3e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void printLines(String text) {
        try {
            String[] lines = text.split("\n");
            for (String line : lines) {
                GprinterPort.printText(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        // Disconnects only if connect succeeded; errors there are dropped.
        if (device != null) {
            try {
                GprinterPort.disconnect();
            } catch (Exception e) {}
        }
    }

    @Override
    public void feed() {
        try {
            GprinterPort.feed(1, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void flush() {

    }

    @Override
    public void printWithFooter(String schemaProcess, String footer) {
        try {
            printLines(schemaProcess);
            // A blank line between the text and the QR code.
            GprinterPort.printText("\n");
            GprinterPort.printQrCode(footer);
            GprinterPort.feedAndCut(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getWidth() {
        return 32;
    }

    @Override
    public void printWithImage(String text, String image) {
        try {
            // The image argument is ignored; only the text is printed before the cut.
            printLines(text);
            GprinterPort.feedAndCut(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
