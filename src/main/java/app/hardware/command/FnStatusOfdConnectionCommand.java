/*
 * Sends the FN_STATUS_OFD_CONNECTION code with an empty payload, with the frame built by
 * HardwareCommand.buildFrame, and parses the reply into a new FnStatusOfdConnectionResponse that
 * is then returned.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.FnStatusOfdConnectionResponse;

public class FnStatusOfdConnectionCommand extends HardwareCommand {

    public FnStatusOfdConnectionCommand() {
        super(Command.FN_STATUS_OFD_CONNECTION);
    }

    @Override
    protected byte[] buildPayload() {
        return new byte[0];
    }

    @Override
    public FnStatusOfdConnectionResponse parseResponse(byte[] frame) {
        FnStatusOfdConnectionResponse fnStatusOfdConnectionResponse = new FnStatusOfdConnectionResponse();
        fnStatusOfdConnectionResponse.parseFrame(frame);
        return fnStatusOfdConnectionResponse;
    }
}
