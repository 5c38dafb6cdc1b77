/*
 * Closes the current fiscal check with an empty payload, so the request holds only the header,
 * command code and trailer that HardwareCommand.buildFrame adds, and the reply becomes a
 * CloseFiscalCheckResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.CloseFiscalCheckResponse;

public class CloseFiscalCheckCommand extends HardwareCommand {
    public CloseFiscalCheckCommand() {
        super(Command.CLOSE_FISCAL_CHECK);
    }

    @Override
    protected byte[] buildPayload() {
        return new byte[0];
    }

    @Override
    public CloseFiscalCheckResponse parseResponse(byte[] frame) {
        CloseFiscalCheckResponse closeFiscalCheckResponse = new CloseFiscalCheckResponse();
        closeFiscalCheckResponse.parseFrame(frame);
        return closeFiscalCheckResponse;
    }
}
