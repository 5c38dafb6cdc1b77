/*
 * Prints an X report for a cashier: the cashier name is the single text field, closed by separator
 * 28, and the reply is parsed into XReportResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.XReportResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class XReportRequest extends FiscalRequest {

    private String cashierName;

    public XReportRequest(String cashierName) {
        super(Command.X_REPORT);
        this.cashierName = cashierName;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The layout matches ShiftOpenRequest and ShiftCloseRequest byte for byte, apart from
            // the command code written by toBytes.
            os.write(BytesUtils.toCp866Bytes(cashierName));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public XReportResponse parseResponse(byte[] data) {
        XReportResponse response = new XReportResponse();
        response.parse(data);
        return response;
    }

}
