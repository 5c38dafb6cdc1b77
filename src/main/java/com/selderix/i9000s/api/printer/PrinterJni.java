/*
 * Lazily creates one shared PrinterManager, set up with a default page, opened and set to gray
 * level 2; the static mPrinter stays null until getInstance first runs.
 */
package com.selderix.i9000s.api.printer;

import android.device.PrinterManager;

public class PrinterJni {

    private static PrinterJni instance = null;
    public static PrinterManager mPrinter = null;

    public PrinterJni() {
        mPrinter = new PrinterManager();
        mPrinter.setupPage(-1, -1);
        mPrinter.open();
        mPrinter.setGrayLevel(2);
    }

    public static PrinterJni getInstance() {
        if (instance == null) {
            instance = new PrinterJni();
        }
        return instance;
    }
}
