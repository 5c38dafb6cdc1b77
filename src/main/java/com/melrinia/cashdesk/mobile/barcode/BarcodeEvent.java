/*
 * Holds one scanned code and whether it came from a hardware scanner or the camera. The code can
 * be replaced later, but the source is set only by the constructor.
 */
package com.melrinia.cashdesk.mobile.barcode;

public class BarcodeEvent {
    public enum Source {
        SCANNER,
        CAMERA
    }

    private String code;
    private BarcodeEvent.Source source;

    public BarcodeEvent(String code, BarcodeEvent.Source source) {
        this.code = code;
        this.source = source;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
