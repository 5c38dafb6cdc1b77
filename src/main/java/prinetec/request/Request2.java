/*
 * Base of the device commands: each subclass names its command, supplies body bytes and a declared
 * body length, and turns reply bytes into a response; encode frames a request for sending, and
 * onSent is an overridable hook that does nothing here.
 */
package prinetec.request;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import codec.BinaryUtils;

import app.exception3.ProtocolException;

import prinetec.responses.AbstractCommandResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class Request2 {
    private Command command;

    protected abstract byte[] bodyBytes();

    protected abstract int bodyLength();

    public abstract AbstractCommandResponse parseResponse(byte[] data);

    /** Builds the frame: start byte, length, command code, body and CRC16. */
    public byte[] encode() {
        try (ByteArrayOutputStream ms = new ByteArrayOutputStream()) {
            ms.write(2);
            // The length field is the declared body length plus 3, taken from bodyLength rather
            // than from the bytes actually written; an empty body gives 3.
            ms.write(BinaryUtils.toLittleEndianBytes(bodyLength() + 3, 2), 0, 2);
            // Only the low 8 bits of the command code are written.
            ms.write((byte) (int) this.command.code);
            byte[] body = bodyBytes();
            if (body != null) {
                ms.write(body, 0, body.length);
            }
            // The CRC covers everything written so far, start byte included, and is appended as
            // two little-endian bytes; with an empty body the whole frame is 6 bytes.
            ms.write(BinaryUtils.toLittleEndianBytes(BinaryUtils.crc16(ms.toByteArray()), 2));
            return ms.toByteArray();
        } catch (IOException e) {
            // The try-with-resources close declares IOException; any such failure surfaces as a
            // ProtocolException.
            throw new ProtocolException(e);
        }
    }

    public void onSent() {
    }

    Request2(Command command) {
        this.command = command;
    }
}
