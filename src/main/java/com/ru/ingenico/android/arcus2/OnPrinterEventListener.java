package com.ru.ingenico.android.arcus2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.alnolix.pclservice.Fonts;

/**
 * Printer event listener.
 * Methods of this interface will be called by arcus2 in response
 * to requests sent to printer.
 */
public interface OnPrinterEventListener {
    enum ScaleFactor {
        X1, X2, X4;

        /**
         * Only 2 and 4 map to larger factors; every other value, including 0, 3 and negatives,
         * falls back to X1.
         */
        public static ScaleFactor getScaleFactor(int value) {
            switch (value) {
                case 2:
                    return X2;
                case 4:
                    return X4;
                default:
                    return X1;
            }
        }
    }

    /**
     * The order of the constants carries no numeric meaning in this code.
     */
    enum Alignment {
        CENTER, RIGHT, LEFT
    }

    /**
     * All possible receipt type constants.
     */
    class ReceiptType {

        // prevent class instantiation
        private ReceiptType() {
        }

        /**
         * The receipt type value that can't be mapped
         * to any of the receipt type constants defined
         * by this class.
         */
        public static final int UNKNOWN = -1;

        /**
         * Receipt type value is corresponds
         * to merchant's version of the receipt.
         */
        public static final int MERCHANT = 0;

        /**
         * Receipt type value is corresponds
         * to customer's version of the receipt.
         */
        public static final int CUSTOMER = 1;

        /**
         * Receipt type value is corresponds
         * to user's (whatever user it is)
         * receipt.
         */
        public static final int GENERAL = 2;

        /**
         * Receipt type value is corresponds
         * to fiscal receipt.
         */
        public static final int FISCAL = 3;
    }

    /**
     * Called by arcus2 to start the printing raw text
     *
     * @param data              data to be printed
     * @param terminateCharCode special character.
     *
     */
     void onPrintRawText(@NonNull byte[] data, byte terminateCharCode, Fonts font, Alignment alignment,
                   ScaleFactor widthScaleFactor, ScaleFactor heightScaleFactor, boolean bold, boolean underline);


    /**
     * Called by arcus2 to start the printing
     * of the next string of text.
     *
     * @param text to be printed.
     */
    void onPrintText(@NonNull String text);

    /**
     * Called by arcus2 to start the printing
     * of the next string of text with passed font.
     *
     * @param text        the text string to be printed.
     * @param font        the font to be used for text printing.
     * @param alignment   the text alignment.
     * @param widthScale  the text width scale factor.
     * @param heightScale the text height scale factor.
     * @param bold        {@code true} if the font should be set to bold, {@code false} otherwise.
     * @param underlined  {@code true} if the text should be underlined, {@code false} otherwise.
     */
    void onPrintText(@NonNull String text,
                     Fonts font,
                     Alignment alignment,
                     ScaleFactor widthScale,
                     ScaleFactor heightScale,
                     boolean bold,
                     boolean underlined);

    /**
     * Called by arcus2 to start the printing of the
     * bitmap with passed alignment.
     *
     * @param image     the image to be printed.
     * @param alignment the alignment.
     */
    void onPrintImage(Bitmap image, Alignment alignment);

    /**
     * Called by arcus2 to start the printing
     * of the signature image.
     */
    void onAddSignature();

    /**
     * Called by arcus2 to tell the application that
     * it must start receipt printing from scratch
     * (i.e. start printing new receipt).
     *
     * @param receiptType the type of the receipt to
     *                    be printed. Possible values
     *                    are represented by {@link
     *                    ReceiptType} constants.
     * @return the result of the receipt start.
     */
    int onStartReceipt(int receiptType);

    /**
     * Called by arcus2 to tell the application that
     * it must stop receipt printing (i.e. finalize
     * the printer operation).
     */
    void onEndReceipt();

    /**
     * Called by arcus2 to tell the application that
     * attached to printer device must cut printed
     * receipt.
     */
    void onCutPaper();

    /**
     * Called by arcus2 when an
     * instruction to feed the paper
     * has been received.
     *
     * @param feedLineCount number of lines to be fed
     */
    void onFeedPaper(int feedLineCount);

    /**
     * Called by arcus2 to ask
     * user for signature capture.
     *
     * @param x      the signature field horizontal
     *               local coordinate.
     * @param y      the signature field vertical
     *               local coordinate.
     * @param font   the font to be used to draw
     *               text inside the signature
     *               capture field.
     * @param width  the signature capture field
     *               width.
     * @param height the signature capture field
     *               height.
     */
    void onSignatureCapture(int x, int y, Fonts font, int width, int height);

    /**
     * Called by arcus2 to tell the application
     * that timeout for signature capture has expired.
     */
    void onSignatureTimeoutExpired();
}
