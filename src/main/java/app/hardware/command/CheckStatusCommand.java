/*
 * Requests the device status with an empty payload and parses the reply frame into a
 * CheckStatusResponse, while buildFrame in HardwareCommand supplies the framing and checksum.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.CheckStatusResponse;

public class CheckStatusCommand extends HardwareCommand {

    public CheckStatusCommand() {
        super(Command.CHECK_STATUS);
    }

    @Override
    protected byte[] buildPayload() {
        return new byte[0];
    }

    @Override
    public CheckStatusResponse parseResponse(byte[] frame) {
        CheckStatusResponse checkStatusResponse = new CheckStatusResponse();
        checkStatusResponse.parseFrame(frame);
        return checkStatusResponse;
    }
}
