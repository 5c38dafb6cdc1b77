/*
 * Writes a fiscal parameter to the device: the body is the parameter's byte form, the declared
 * body length is its length plus 4, and the reply is decoded into a ProgrammingResponse.
 */
package prinetec.request;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import fiscal2.FiscalParameter;

import prinetec.responses.ProgrammingResponse;

public class ProgrammingRequest extends Request2 {
    private FiscalParameter payload;

    public ProgrammingRequest(FiscalParameter parameter) {
        super(Command.PROGRAMMING);
        this.payload = parameter;
    }

    @Override // prinetec.request.Request2
    protected int bodyLength() {
        // encode adds 3 more for the length field, so a parameter length of 6 gives 10 here and 13
        // in the frame.
        return this.payload.getLength() + 4;
    }

    @Override // prinetec.request.Request2
    protected byte[] bodyBytes() {
        return this.payload.toBytes();
    }

    @Override // prinetec.request.Request2
    public ProgrammingResponse parseResponse(byte[] data) {
        ProgrammingResponse response = new ProgrammingResponse();
        response.parse(data);
        return response;
    }
}
