/*
 * Pairs each barcode kind with its text name, which the getter reads out and fromString parses
 * back.
 */
package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

import java.util.NoSuchElementException;
import java.util.Objects;

public enum BarcodeType {
    EAN8("EAN8"),
    EAN13("EAN13"),
    CODE39("CODE39"),
    QR("QR"),
    AZTEC("AZTEC");

    private String strBarcodeType;

    BarcodeType(String s){
        this.strBarcodeType = s;
    }

    /**
     * Exact, case-sensitive match: "QR" gives QR, while "qr" or null throws NoSuchElementException
     * without a message.
     */
    public static BarcodeType fromString(String text) {
        for (BarcodeType barcodeType : BarcodeType.values()) {
            if (Objects.equals(barcodeType.strBarcodeType, text)) {
                return barcodeType;
            }
        }
        throw new NoSuchElementException();
    }

    public String getStrBarcodeType() {
        return strBarcodeType;
    }
}
