/*
 * Sends the fixed raw bytes 0x32, 9, 9 under OFD_OPERATIONS without going through FrameBuilder,
 * and parses the device answer into an OfdOperationsResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.OfdOperationsResponse;

public class OfdOperationsReadCommand extends HardwareCommand {
    public OfdOperationsReadCommand() {
        super(Command.OFD_OPERATIONS);
    }

    @Override
    protected byte[] buildPayload() {
        return new byte[]{(byte)0x32, 9, 9};
    }

    @Override
    public OfdOperationsResponse parseResponse(byte[] frame) {
        OfdOperationsResponse response = new OfdOperationsResponse();
        response.parseFrame(frame);
        return response;
    }
}
