/*
 * Closes a non-fiscal check with an empty payload and hands the reply frame to a new
 * CloseNonfiscalCheckResponse, which parses itself through parseFrame before it is returned.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.CloseNonfiscalCheckResponse;

public class CloseNonfiscalCheckCommand extends HardwareCommand {

    public CloseNonfiscalCheckCommand() {
        super(Command.CLOSE_NONFISCAL_CHECK);
    }

    @Override
    protected byte[] buildPayload() {
        return new byte[0];
    }

    @Override
    public CloseNonfiscalCheckResponse parseResponse(byte[] frame) {
        CloseNonfiscalCheckResponse closeNonfiscalCheckResponse = new CloseNonfiscalCheckResponse();
        closeNonfiscalCheckResponse.parseFrame(frame);
        return closeNonfiscalCheckResponse;
    }
}
