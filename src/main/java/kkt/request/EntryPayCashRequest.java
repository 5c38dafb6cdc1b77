/*
 * Builds the cash entry/payout command from one amount, sending two text fields each closed by
 * separator 28, and parses the reply into EntryPayCashResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.EntryPayCashResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class EntryPayCashRequest extends FiscalRequest {

    private BigDecimal amount;

    public EntryPayCashRequest(BigDecimal amount) {
        super(Command.ENTRY_PAY_CASH);
        this.amount = amount;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The first field is written from an empty string, which keeps the amount in second
            // position.
            os.write(BytesUtils.toCp866Bytes(""));
            os.write(28);
            // The amount goes out as BigDecimal.toString text through toCp866Bytes, not through
            // decimalToBytes, so its scale is kept: 150.50 is sent as the characters 150.50. A
            // null amount throws NullPointerException here.
            os.write(BytesUtils.toCp866Bytes(this.amount.toString()));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public EntryPayCashResponse parseResponse(byte[] data) {
        EntryPayCashResponse response = new EntryPayCashResponse();
        response.parse(data);
        return response;
    }
}
