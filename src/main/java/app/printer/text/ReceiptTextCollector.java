/*
 * Printer-event listener that records printed text instead of printing it. Every text event,
 * whether plain, formatted or raw bytes, goes into one list of strings. Paper feeds add empty
 * entries. Other events are ignored. getText joins the list, and clear() resets it between
 * receipts. Otherwise, lines from successive receipts pile up.
 */
package app.printer.text;

import android.graphics.Bitmap;

import com.alnolix.pclservice.Fonts;
import com.ru.ingenico.android.arcus2.OnPrinterEventListener;

import java.util.ArrayList;
import java.util.List;

public class ReceiptTextCollector implements OnPrinterEventListener {

    private List<String> lines = new ArrayList<>();

    public void clear() {
        lines.clear();
    }

    /**
     * Strings are joined with no separator, so line breaks appear only if the printed text carries
     * them. Empty feed entries add nothing to the result.
     */
    public String getText() {
        // The total length is summed first so the builder never has to grow.
        int size = 0;
        for (String line : lines) {
            size += line.length();
        }
        StringBuilder sb = new StringBuilder(size);
        for (String line : lines) {
            sb.append(line);
        }
        return sb.toString();
    }

    @Override
    public void onSignatureTimeoutExpired() {
    }

    @Override
    public int onStartReceipt(int i) {
        // Returns 0 for every receipt start, whatever the argument.
        return 0;
    }

    @Override
    public void onSignatureCapture(int i, int i1, Fonts fonts, int i2, int i3) {
    }

    @Override
    public void onPrintText(String text) {
        lines.add(text);
    }

    @Override
    public void onPrintText(String s, Fonts fonts, Alignment alignment, ScaleFactor scaleFactor, ScaleFactor scaleFactor1, boolean b, boolean b1) {
        // Formatting arguments are dropped; only the text is kept.
        onPrintText(s);
    }

    @Override
    public void onCutPaper() {
    }

    @Override
    public void onPrintRawText(byte[] bytes, byte b, Fonts fonts, Alignment alignment, ScaleFactor scaleFactor, ScaleFactor scaleFactor1, boolean b1, boolean b2) {
        // The raw bytes are decoded with the platform default charset, not cp866.
        onPrintText(new String(bytes));
    }

    @Override
    public void onEndReceipt() {
    }

    @Override
    public void onFeedPaper(int n) {
        for(int i = 0; i < n; i ++) {
            lines.add("");
        }
    }

    @Override
    public void onPrintImage(Bitmap bitmap, Alignment alignment) {
    }

    @Override
    public void onAddSignature() {
    }

}
