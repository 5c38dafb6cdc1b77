/*
 * Sends the SHIFT_STATE command with no parameters and returns the reply parsed by
 * ShiftStateResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.ShiftStateResponse;

public class ShiftStateRequest extends FiscalRequest {

    public ShiftStateRequest() {
        super(Command.SHIFT_STATE);
    }

    @Override
    protected byte[] encodeParams() {
        // With null, the frame holds only STX, the prefix, byte 64, the command code, ETX and the
        // checksum.
        return null;
    }

    @Override
    public ShiftStateResponse parseResponse(byte[] data) {
        ShiftStateResponse response = new ShiftStateResponse();
        response.parse(data);
        return response;
    }
}
