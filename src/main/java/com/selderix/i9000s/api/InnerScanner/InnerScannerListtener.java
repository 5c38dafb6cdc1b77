/*
 * Receives scan outcomes: true with a "barcode" entry, or false with an "errorMessage" entry.
 */
package com.selderix.i9000s.api.InnerScanner;

import java.util.Hashtable;

public interface InnerScannerListtener {
	void onReturnBarcode(boolean success,Hashtable<String,String> data);
}
