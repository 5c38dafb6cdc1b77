// Stand-in for the terminal vendor's PCL service SDK (not served by any registry): the printer
// and signature requests a terminal sends to the app.
package com.alnolix.pclservice;

import android.graphics.Bitmap;

public interface IPclServiceCallback {

    void shouldAddSignature();

    void shouldCutPaper();

    void shouldDoSignatureCapture(int width, int height, int quality, int transparentColor, int durationMillis);

    int shouldEndReceipt();

    void shouldFeedPaper(int numOfLines);

    void shouldPrintImage(Bitmap bitmap, byte alignment);

    void shouldPrintRawText(byte[] hexaText, byte format, byte font, byte alignment, byte width, byte height, byte style, byte reserved);

    void shouldPrintText(String text, byte font, byte alignment, byte width, byte height, byte style, byte reserved);

    int shouldStartReceipt(byte receiptType);

    void signatureTimeoutExceeded();
}
