/*
 * Sends the discard-receipt command with no parameters and parses the reply into
 * DiscardReceiptResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.DiscardReceiptResponse;

public class DiscardReceiptRequest extends FiscalRequest {

    public DiscardReceiptRequest() {
        super(Command.DISCARD_RECEIPT);
    }

    @Override
    protected byte[] encodeParams() {
        // Returning null tells toBytes to write nothing between the command code and ETX.
        return null;
    }

    @Override
    public DiscardReceiptResponse parseResponse(byte[] data) {
        DiscardReceiptResponse response = new DiscardReceiptResponse();
        response.parse(data);
        return response;
    }
}
