/*
 * Sends the TIME_READ command with no parameters and returns the reply parsed by TimeReadResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.TimeReadResponse;

public class TimeReadRequest extends FiscalRequest {

    public TimeReadRequest() {
        super(Command.TIME_READ);
    }

    @Override
    protected byte[] encodeParams() {
        // With null, toBytes writes ETX directly after the command code.
        return null;
    }

    @Override
    public TimeReadResponse parseResponse(byte[] data) {
        TimeReadResponse response = new TimeReadResponse();
        response.parse(data);
        return response;
    }
}
