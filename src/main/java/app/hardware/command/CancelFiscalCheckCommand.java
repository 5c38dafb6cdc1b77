/*
 * Builds the cancel-fiscal-check request, which carries no payload bytes, and turns the device's
 * reply frame into a CancelFiscalCheckResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.CancelFiscalCheckResponse;

public class CancelFiscalCheckCommand extends HardwareCommand {

    public CancelFiscalCheckCommand() {
        super(Command.CANCEL_FISCAL_CHECK);
    }

    @Override
    protected byte[] buildPayload() {
        // An empty payload still yields a complete frame from buildFrame, with a length field of
        // 42.
        return new byte[0];
    }

    @Override
    public CancelFiscalCheckResponse parseResponse(byte[] frame) {
        CancelFiscalCheckResponse cancelFiscalCheckResponse = new CancelFiscalCheckResponse();
        cancelFiscalCheckResponse.parseFrame(frame);
        return cancelFiscalCheckResponse;
    }
}
