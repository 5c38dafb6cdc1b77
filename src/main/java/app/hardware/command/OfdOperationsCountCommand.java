/*
 * Sends the number 3 and a count through FrameBuilder under OFD_OPERATIONS and parses the reply
 * into an OfdOperationsDataResponse. The other OFD_OPERATIONS commands use the same code with
 * different leading payload values.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import fiscal.response.OfdOperationsDataResponse;

public class OfdOperationsCountCommand extends HardwareCommand {
    private Integer count;

    public OfdOperationsCountCommand(final Integer count) {
        super(Command.OFD_OPERATIONS);
        this.count = count;
    }

    @Override
    protected byte[] buildPayload() {
        return new FrameBuilder().addNumber(3).addNumber(count).build();
    }

    @Override
    public OfdOperationsDataResponse parseResponse(byte[] frame) {
        OfdOperationsDataResponse response = new OfdOperationsDataResponse();
        response.parseFrame(frame);
        return response;
    }
}
