// Stand-in for the terminal vendor's PCL service SDK (not served by any registry): barcode
// symbologies with their numeric codes.
package com.alnolix.pclservice;

public enum Symbologies {
    CODE_128(1), EAN_13(2), QR_CODE(3);

    private final int code;

    Symbologies(int code) {
        this.code = code;
    }

    public int toInt() {
        return code;
    }
}
