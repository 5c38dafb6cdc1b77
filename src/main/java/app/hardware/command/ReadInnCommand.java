/*
 * Sends the READ_INN code with an empty payload and returns the reply frame parsed by a new
 * ReadInnResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.ReadInnResponse;

public class ReadInnCommand extends HardwareCommand {

    public ReadInnCommand() {
        super(Command.READ_INN);
    }

    @Override
    protected byte[] buildPayload() {
        return new byte[]{};
    }

    @Override
    public ReadInnResponse parseResponse(byte[] frame) {
        ReadInnResponse innResponse = new ReadInnResponse();
        innResponse.parseFrame(frame);
        return innResponse;
    }
}
