/*
 * Operation codes, each written as the single operation byte of a transaction body.
 */
package ru.fenvavo.util.d200lib.enums;

public enum OperationType {
    PAYMENT(0x01),
    REFUND(0x03),
    RECONCILIATION(0x07),
    ENTER_SERVICE_MENU(0x0B),
    REVERSE_LAST_PAYMENT(0x0D);

    private final byte code;

    OperationType(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }
}
