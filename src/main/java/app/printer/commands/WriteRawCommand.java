/*
 * Encodes a WRITE_RAW request whose body carries a byte count and then the payload converted to a
 * string field, each followed by an FS separator. The reply becomes a WriteRawResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import encoding.FieldEncoder;
import app.error.KktException2;
import pridanix.response.WriteRawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WriteRawCommand extends BaseCommand {

    /**
     * Set once in the constructor and read on each encodeBody call; a null payload fails at
     * payload.length with a NullPointerException.
     */
    private byte[] payload;

    public WriteRawCommand(byte[] payload) {
        super(Command.WRITE_RAW);
        this.payload = payload;
    }

    @Override
    protected byte[] encodeBody() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // The length is the raw byte count before any conversion. For example, a 3-byte
            // payload writes the number 3 here, whatever length the string field below ends up
            // with.
            out.write(FieldEncoder.encodeNumber(payload.length));
            out.write(0x1c); // <FS>
            // The bytes are first turned into a String by bytesToString and then encoded as an
            // ordinary string field.
            out.write(FieldEncoder.encodeString(FieldEncoder.bytesToString(payload)));
            out.write(0x1c); // <FS>

            return out.toByteArray();
        } catch (IOException e) {
            throw new KktException2(e);
        }
    }

    @Override
    public WriteRawResponse parseResponse(byte[] data) {
        final WriteRawResponse result = new WriteRawResponse();
        result.parseResponse(data);
        return result;
    }

}
