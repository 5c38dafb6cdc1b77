/*
 * Sends the REPORT code with the fixed bytes 0x58, 9 and parses the device answer into a
 * ReportResponse, not into the ack type used with 0x5a.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.ReportResponse;

public class ReportStatusCommand extends HardwareCommand {

    public ReportStatusCommand() {
        super(Command.REPORT);
    }

    @Override
    protected byte[] buildPayload() {
        return new byte[]{(byte)0x58, 9};
    }

    @Override
    public ReportResponse parseResponse(byte[] frame) {
        ReportResponse response = new ReportResponse();
        response.parseFrame(frame);
        return response;
    }
}
