/*
 * Reads one fiscal parameter back from the device: the request sends only the parameter's tag, and
 * the same parameter object is handed to the response that decodes the reply.
 */
package prinetec.request;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import codec.BinaryUtils;

import fiscal2.FiscalParameter;

import prinetec.responses.ReadParametersResponse;

import java.io.ByteArrayOutputStream;

public class ReadParametersRequest extends Request2 {
    private FiscalParameter payload;

    public ReadParametersRequest(FiscalParameter parameter) {
        super(Command.READ_PARAMETERS);
        this.payload = parameter;
    }

    @Override // prinetec.request.Request2
    protected int bodyLength() {
        return 2;
    }

    @Override // prinetec.request.Request2
    protected byte[] bodyBytes() {
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        // The tag goes out as two little-endian bytes, matching bodyLength 2; a tag of 0x0102 is
        // written as 0x02 then 0x01.
        ms.write(BinaryUtils.toLittleEndianBytes(this.payload.getTag(), 2), 0, 2);
        return ms.toByteArray();
    }

    @Override // prinetec.request.Request2
    public ReadParametersResponse parseResponse(byte[] data) {
        ReadParametersResponse response = new ReadParametersResponse();
        // Set before parse so the response decodes the reply against the parameter that was
        // requested.
        response.setParameter(this.payload);
        response.parse(data);
        return response;
    }
}
