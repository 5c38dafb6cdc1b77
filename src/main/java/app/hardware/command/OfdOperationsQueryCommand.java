/*
 * Sends the fixed raw bytes 0x31, 9, 9 under OFD_OPERATIONS, the code OfdOperationsReadCommand
 * uses with 0x32, and parses the reply into an OfdStatusResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.OfdStatusResponse;

public class OfdOperationsQueryCommand extends HardwareCommand {
    public OfdOperationsQueryCommand() {
        super(Command.OFD_OPERATIONS);
    }

    @Override
    protected byte[] buildPayload() {
        return new byte[]{(byte)0x31, 9, 9};
    }

    @Override
    public OfdStatusResponse parseResponse(byte[] frame) {
        OfdStatusResponse ofdStatusResponse = new OfdStatusResponse();
        ofdStatusResponse.parseFrame(frame);
        return ofdStatusResponse;
    }
}
