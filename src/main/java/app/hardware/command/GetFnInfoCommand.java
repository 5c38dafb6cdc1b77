/*
 * Sends the fixed payload 0x36, 9 under the GET_FN_INFO command code and parses the returned frame
 * into a GetFnInfoResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.GetFnInfoResponse;

public class GetFnInfoCommand extends HardwareCommand {
    public GetFnInfoCommand() {
        super(Command.GET_FN_INFO);
    }

    @Override
    protected byte[] buildPayload() {
        return new byte[]{(byte)0x36, 9};
    }

    @Override
    public GetFnInfoResponse parseResponse(byte[] frame) {
        GetFnInfoResponse getFnInfoResponse = new GetFnInfoResponse();
        getFnInfoResponse.parseFrame(frame);
        return getFnInfoResponse;
    }
}
