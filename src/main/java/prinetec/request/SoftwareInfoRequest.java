/*
 * Command with an empty body whose reply is decoded into a SoftwareInfoResponse.
 */
package prinetec.request;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import prinetec.responses.SoftwareInfoResponse;

public class SoftwareInfoRequest extends Request2 {
    @Override // prinetec.request.Request2
    protected byte[] bodyBytes() {
        // An empty array with a zero length gives the minimal 6-byte frame with a length field of
        // 3.
        return new byte[0];
    }

    @Override // prinetec.request.Request2
    protected int bodyLength() {
        return 0;
    }

    public SoftwareInfoRequest() {
        super(Command.SOFTWARE_INFO);
    }

    @Override // prinetec.request.Request2
    public SoftwareInfoResponse parseResponse(byte[] data) {
        SoftwareInfoResponse response = new SoftwareInfoResponse();
        response.parse(data);
        return response;
    }
}
