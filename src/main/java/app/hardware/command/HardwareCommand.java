/*
 * Base of the device commands: a subclass supplies its payload bytes and a response parser.
 * buildFrame wraps the payload with a start byte 1, the length, the device number, the command
 * code, a 5 marker, a checksum and an end byte 3.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;

import app.exception2.AppException;
import app.hardware.frame.HexUtil2;
import fiscal.response.PortResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class HardwareCommand {
    private Command command;
    protected boolean ready = true;

    HardwareCommand(Command command) {
        this.command = command;
    }

    public byte[] buildFrame(final int deviceNum) {
        byte[] data = buildPayload();
        // The length field is 42 plus the payload size, so an empty payload gives 42 and a
        // two-byte payload gives 44.
        int len = 42 + data.length;
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            out.write(1);
            HexUtil2.writeLength(len, out);
            out.write(deviceNum);
            HexUtil2.writeCommandCode(command.code, out);
            out.write(data);
            out.write(5);

            // The checksum covers a snapshot of every byte written so far, from the start byte
            // through the 5, so it has to come after the 5 and before the closing 3.
            HexUtil2.writeChecksum(out.toByteArray(), out);
            out.write(3);
            return out.toByteArray();
        }
        catch (IOException e) {
            throw new AppException(e);
        }
    }

    public boolean isReady() {
        return ready;
    }

    protected abstract byte[] buildPayload();

    public abstract PortResponse parseResponse(byte[] frame);
}
