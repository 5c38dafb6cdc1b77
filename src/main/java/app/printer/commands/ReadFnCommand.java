/*
 * Builds the READ_FN request body from two fixed numeric fields, each followed by an FS separator,
 * and turns the device reply into a ReadFnAckResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import encoding.FieldEncoder;
import app.error.KktException2;
import pridanix.response.ReadFnAckResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ReadFnCommand extends BaseCommand {

    public ReadFnCommand() {
        super(Command.READ_FN);
    }

    @Override
    protected byte[] encodeBody() {
        // ByteArrayOutputStream.write(byte[]) is inherited from OutputStream and declares
        // IOException, so the checked exception has to be caught; it is rethrown wrapped in
        // KktException2.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Both fields are constants (0xa, then 0), so the body never depends on caller input.
            out.write(FieldEncoder.encodeNumber(0xa));
            out.write(0x1c); // <FS>
            out.write(FieldEncoder.encodeNumber(0x00));
            out.write(0x1c); // <FS>

            return out.toByteArray();
        } catch (IOException e) {
            throw new KktException2(e);
        }
    }

    @Override
    public ReadFnAckResponse parseResponse(byte[] data) {
        // The response object parses the reply itself.
        final ReadFnAckResponse result = new ReadFnAckResponse();
        result.parseResponse(data);
        return result;
    }

}
