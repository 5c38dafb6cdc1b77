/*
 * Request with a two-byte body, the low byte of value followed by the flag as 1 or 0; the reply is
 * decoded into a CheckTapeResponse.
 */
package prinetec.request;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import prinetec.responses.CheckTapeResponse;

public class CheckTapeRequest extends Request2 {
    private boolean flag;
    private long value;

    @Override // prinetec.request.Request2
    protected int bodyLength() {
        return 2;
    }

    public CheckTapeRequest(long value, boolean flag) {
        super(Command.CHECK_TAPE);
        this.value = value;
        this.flag = flag;
    }

    @Override // prinetec.request.Request2
    protected byte[] bodyBytes() {
        // The casts keep only the low 8 bits of value, e.g. 300 becomes 44.
        return new byte[]{(byte) (int) this.value, (byte) (this.flag ? 1 : 0)};
    }

    @Override // prinetec.request.Request2
    public CheckTapeResponse parseResponse(byte[] data) {
        CheckTapeResponse response = new CheckTapeResponse();
        response.parse(data);
        return response;
    }
}
