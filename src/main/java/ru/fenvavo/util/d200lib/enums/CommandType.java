/*
 * Command codes with their default two length bytes, whose first byte carries the value (for
 * example 0x33 = 51). MASTERCALL has no length array.
 */
package ru.fenvavo.util.d200lib.enums;

public enum CommandType {

    GET_INFO(0x50, new byte[]{0x0, 0x0}),
    TRANSACTION(0x6D, new byte[]{0x33, 0x0}),
    MASTERCALL(0xA0, null);

    private final byte code;
    private final byte[] bodyLength;

    CommandType(int code, byte[] bodyLength) {
        this.code = (byte) code;
        this.bodyLength = bodyLength;
    }

    public byte[] getBodyLength() {
        return bodyLength;
    }

    public byte getCode() {
        return code;
    }
}
