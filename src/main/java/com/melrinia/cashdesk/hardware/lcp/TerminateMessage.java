/*
 * Builds a fixed terminate request with id 0x32 and no data, so its length field is 4.
 */
package com.melrinia.cashdesk.hardware.lcp;

public class TerminateMessage extends LcpMessage {
    public TerminateMessage() {
        code = LcpCode.TERMINATE_REQUEST;
        id = 0x32;
    }

    public byte[] toBytes() {
        return new byte[]{(byte) 0xFF, (byte) 0x03, (byte) 0xC0, (byte) 0x21, (byte) code.code, (byte) id, (byte) 0, (byte) 4};
    }

    public String toString() {
        return "LcpTermMessage{" +
                "code=" + code +
                '}';
    }

}
