/*
 * Maps barcode kinds to the integer codes 1 to 4 and back; fromCode searches linearly and returns
 * null for any other code, including 0.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.common;

/**
 * enum Тип Штрихкода из перечисления в
 * файле структур
 */
public enum BarcodeType {
    EAN8(1),
    EAN13(2),
    CODE39(3),
    QR(4)
    ;

    private int code;

    BarcodeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static BarcodeType fromCode(int code) {
        for (BarcodeType b : values()) {
            if (b.getCode() == code) {
                return b;
            }
        }

        return null;
    }
}
