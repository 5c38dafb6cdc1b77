/*
 * Parses and builds 12-byte echo packets that carry a four-byte magic number. If parse was never
 * called, the magic number is all zeros.
 */
package com.melrinia.cashdesk.hardware.lcp;

import frame.FrameUtils;

public class EchoMessage extends LcpMessage {
    private byte[] magicNumber = new byte[4];

    public EchoMessage parse(byte[] data) {
        // Reads fixed offsets, so input shorter than 12 bytes throws
        // ArrayIndexOutOfBoundsException.
        code = LcpCode.fromCode(data[4] & 0xFF);
        // Stored as a signed byte; toBytes casts it back, so the same byte is written.
        id = data[5];
        magicNumber[0] = data[8];
        magicNumber[1] = data[9];
        magicNumber[2] = data[10];
        magicNumber[3] = data[11];
        return this;
    }

    public byte[] toBytes() {
        byte data[] = new byte[12];

        data[0] = (byte) 0xFF;
        data[1] = (byte) 0x03;
        data[2] = (byte) 0xC0;
        data[3] = (byte) 0x21;

        data[4] = (byte) code.code;
        data[5] = (byte) id;
        data[6] = (byte) 0;
        // Fixed length 8: code, id, two length bytes and four magic bytes.
        data[7] = (byte) 0x08;

        data[8] = magicNumber[0];
        data[9] = magicNumber[1];
        data[10] = magicNumber[2];
        data[11] = magicNumber[3];

        return data;
    }

    public String toString() {
        return "LcpEchoMessage{" +
                "code=" + code +
                ", id=" + id +
                ", magicNumber=" + FrameUtils.toHex(magicNumber) +
                '}';
    }

}
