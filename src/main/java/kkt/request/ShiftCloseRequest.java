/*
 * Closes the shift under a cashier name: the name, converted by toCp866Bytes, is the only field,
 * followed by separator 28, and the reply is parsed into ShiftCloseResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.ShiftCloseResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ShiftCloseRequest extends FiscalRequest {

    private String cashierName;

    public ShiftCloseRequest(String cashierName) {
        super(Command.SHIFT_CLOSE);
        this.cashierName = cashierName;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Same one-field layout as ShiftOpenRequest and XReportRequest; only the command code
            // in the frame differs.
            os.write(BytesUtils.toCp866Bytes(cashierName));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public ShiftCloseResponse parseResponse(byte[] data) {
        ShiftCloseResponse response = new ShiftCloseResponse();
        response.parse(data);
        return response;
    }
}
