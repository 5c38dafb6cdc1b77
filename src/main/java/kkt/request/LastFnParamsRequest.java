/*
 * Sends the LAST_FN_PARAMS command with no parameters and returns the reply parsed by
 * LastFnParamsResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.LastFnParamsResponse;

public class LastFnParamsRequest extends FiscalRequest {

    public LastFnParamsRequest() {
        super(Command.LAST_FN_PARAMS);
    }

    @Override
    protected byte[] encodeParams() {
        // With null, toBytes frames only STX, the prefix, byte 64, the command code, ETX and the
        // checksum.
        return null;
    }

    @Override
    public LastFnParamsResponse parseResponse(byte[] data) {
        LastFnParamsResponse response = new LastFnParamsResponse();
        response.parse(data);
        return response;
    }
}
