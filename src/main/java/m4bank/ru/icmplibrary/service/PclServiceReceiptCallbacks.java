package m4bank.ru.icmplibrary.service;

import android.graphics.Bitmap;

import com.alnolix.pclservice.IPclServiceCallback;

/**
 * Takes what the terminal prints through the PCL service during an operation: the text of its
 * receipts, and whether it asked for the cardholder's signature.
 */
public class PclServiceReceiptCallbacks implements IPclServiceCallback {

    private final StringBuilder receipt = new StringBuilder();
    /**
     * Set by either signature callback and reset by clear.
     */
    private boolean sign;

    /** Forgets the receipt and the signature of the last operation. */
    public void clear() {
        receipt.setLength(0);
        sign = false;
    }

    /** The printed text, or null when the terminal printed none. */
    public String getReceipt() {
        // Feed-only output still counts, so three fed lines give "\n\n\n", not null.
        return receipt.length() == 0 ? null : receipt.toString();
    }

    public boolean isSign() {
        return sign;
    }

    @Override
    public void shouldAddSignature() {
        sign = true;
    }

    @Override
    public void shouldCutPaper() {
    }

    @Override
    public void shouldDoSignatureCapture(int width, int height, int quality, int transparentColor, int durationMillis) {
        sign = true;
    }

    @Override
    public int shouldEndReceipt() {
        // Every receipt gets the same 0, and all receipts of one operation are appended to the
        // same text.
        return 0;
    }

    @Override
    public void shouldFeedPaper(int numOfLines) {
        for (int i = 0; i < numOfLines; i++) {
            receipt.append('\n');
        }
    }

    @Override
    public void shouldPrintImage(Bitmap bitmap, byte alignment) {
    }

    @Override
    public void shouldPrintRawText(byte[] hexaText, byte format, byte font, byte alignment, byte width, byte height, byte style, byte reserved) {
        // The bytes are decoded with the platform default charset.
        receipt.append(new String(hexaText)).append('\n');
    }

    @Override
    public void shouldPrintText(String text, byte font, byte alignment, byte width, byte height, byte style, byte reserved) {
        receipt.append(text).append('\n');
    }

    @Override
    public int shouldStartReceipt(byte receiptType) {
        // Every receipt type is accepted alike, so several receipts in one operation join into one
        // text.
        return 0;
    }

    @Override
    public void signatureTimeoutExceeded() {
    }
}
