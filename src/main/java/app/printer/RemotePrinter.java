/*
 * Prints by building a small HTML fragment and passing it to PrintHtmlService.printDocument. Text
 * loses its line breaks and is wrapped in a 12 pt span; a QR code or a given image follows in a
 * centred div. A RemoteException becomes a RuntimeException with a fixed message.
 */
package app.printer;

import android.os.RemoteException;

import app.service.PrintHtmlService;
import app.util.ImageUtils;

import com.melrinia.cashdesk.mobile.application.App;

public class RemotePrinter implements Printer {

    private PrintHtmlService printer;
    private int width = 32;

    public RemotePrinter() {
        try {
            // If construction fails, printer stays null and no printing is possible with this
            // instance.
            printer = new PrintHtmlService(App.getInstance());
        } catch (Exception ignore) {
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void close() {
        printer.unbind();
        printer = null;
    }

    @Override
    public void feed() {

    }

    @Override
    public void flush() {

    }

    @Override
    public void printWithFooter(String text, String footer) {
        StringBuilder bodyTmp = new StringBuilder();
        bodyTmp.append("<span style = \"font-size: "
                + 12
                + "pt;\">");

        // Line breaks are removed, not converted: "a\nb" becomes "ab".
        bodyTmp.append(text.replaceAll("\n", ""));
        bodyTmp.append("</span>");

        bodyTmp.append("<div class=\"image\" align=\"center\">");

        // The footer is turned into a 220 by 220 QR code string that is appended as is.
        bodyTmp.append(ImageUtils.createQrCodeBase64(footer, 220, 220));
        bodyTmp.append("\n");
        bodyTmp.append("");

        try {
            printer.printDocument(bodyTmp.toString());
        } catch (RemoteException e) {
            throw new RuntimeException("Ошибка печати");
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Here the second parameter, printDataValue, carries the image and schemaProcess the text.
     */
    @Override
    public void printWithImage(String schemaProcess, String printDataValue) {
        StringBuilder bodyTmp = new StringBuilder();
        bodyTmp.append("<span style = \"font-size: "
                + 12
                + "pt;\">");

        bodyTmp.append(schemaProcess.replaceAll("\n", ""));
        bodyTmp.append("</span>");

        // The image block is added only when an image is given.
        if (printDataValue != null) {
            bodyTmp.append("<div class=\"image\" align=\"center\">");
            bodyTmp.append(printDataValue);
            bodyTmp.append("\n");
            bodyTmp.append("");
        }

        try {
            printer.printDocument(bodyTmp.toString());
        } catch (RemoteException e) {
            throw new RuntimeException("Ошибка печати");
        }
    }
}
