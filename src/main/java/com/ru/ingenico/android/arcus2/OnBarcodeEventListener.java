package com.ru.ingenico.android.arcus2;

/**
 * Listener interface intended for delivering events from
 * barcode reader.
 */
public interface OnBarcodeEventListener {

    /**
     * Called is barcode reader has been closed.
     */
    void onBarcodeReaderClosed();

    /**
     * Called if data has been read from barcode.
     *
     * @param barcodeData  the data read from barcode.
     * @param iBarcodeType the barcode type.
     */
    void onBarcodeDataRead(byte[] barcodeData, int iBarcodeType);
}
