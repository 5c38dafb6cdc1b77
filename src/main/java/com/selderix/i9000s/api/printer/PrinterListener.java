/*
 * Receives the print outcomes that PrinterApi reports from printExcute and doInPrint.
 */
package com.selderix.i9000s.api.printer;

import com.selderix.i9000s.api.SelderixDeviceController;

public interface PrinterListener {
    void onReturnPrintResult(SelderixDeviceController.PrintResult paramPrintResult);
}
