/*
 * Sends the REQUEST_FN_STATE command with no parameters and returns the reply parsed by
 * FnStateResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.FnStateResponse;

public class RequestFnStateRequest extends FiscalRequest {

    public RequestFnStateRequest() {
        super(Command.REQUEST_FN_STATE);
    }

    @Override
    protected byte[] encodeParams() {
        // With null, toBytes writes no parameter bytes before ETX.
        return null;
    }

    @Override
    public FnStateResponse parseResponse(byte[] data) {
        FnStateResponse response = new FnStateResponse();
        response.parse(data);
        return response;
    }

}
