/*
 * Keeps a packet's payload as raw bytes, sized by the declared length.
 */
package com.melrinia.cashdesk.hardware.lcp;

import frame.FrameUtils;

import java.io.ByteArrayInputStream;

public class RawMessage extends LcpMessage {
    protected byte[] data;

    public RawMessage parse(byte[] data) {
        ByteArrayInputStream ba = new ByteArrayInputStream(data);
        ba.skip(2);
        ba.skip(2);

        code = LcpCode.fromCode(ba.read() & 0xFF);
        id = ba.read();
        // Big-endian length that counts code, id and length bytes.
        int dl = ((ba.read() << 8) & 0xff00) + (ba.read() & 0xff);

        // Payload is dl - 4, clamped between zero and the bytes left. For example, dl=6 with ten
        // bytes remaining gives 2 bytes, and dl=3 gives none.
        this.data = new byte[Math.max(0, Math.min(dl - 4, ba.available()))];

        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = (byte) ba.read();
        }
        return this;
    }

    public String toString() {
        return "LcpRawMessage{" +
                "code=" + code +
                ", id=" + id +
                ", data=" + FrameUtils.toHex(data) +
                '}';
    }


}
