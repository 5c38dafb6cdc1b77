/*
 * Command with no body whose reply is decoded into a ReadOfdDataResponse.
 */
package prinetec.request;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import prinetec.responses.ReadOfdDataResponse;

public class ReadOfdDataRequest extends Request2 {
    @Override
    protected byte[] bodyBytes() {
        // encode skips a null body, so the frame holds only the start byte, a length field of 3,
        // the command code and the CRC.
        return null;
    }

    @Override
    protected int bodyLength() {
        return 0;
    }

    public ReadOfdDataRequest() {
        super(Command.READ_OFD_DATA);
    }

    @Override
    public ReadOfdDataResponse parseResponse(byte[] data) {
        ReadOfdDataResponse response = new ReadOfdDataResponse();
        response.parse(data);
        return response;
    }
}
