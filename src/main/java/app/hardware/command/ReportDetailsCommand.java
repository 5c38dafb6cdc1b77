/*
 * Sends the REPORT code with the fixed bytes 0x5a, 9, the same code ReportStatusCommand uses with
 * 0x58, and parses the answer into a ReportAckResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.ReportAckResponse;

public class ReportDetailsCommand extends HardwareCommand {
    public ReportDetailsCommand() {
        super(Command.REPORT);
    }

    @Override
    protected byte[] buildPayload() {
        return new byte[]{(byte)0x5a, 9};
    }

    @Override
    public ReportAckResponse parseResponse(byte[] frame) {
        ReportAckResponse response = new ReportAckResponse();
        response.parseFrame(frame);
        return response;
    }
}
