/*
 * Reads one entry of a device table: the table number and then the row number are sent as integer
 * fields, each followed by separator 28, and the reply is parsed into ReadTableResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.ReadTableResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ReadTableRequest extends FiscalRequest {

    private int tableNumber;

    private int rowNumber;

    public ReadTableRequest(int tableNumber, int rowNumber) {
        super(Command.READ_TABLE);
        this.tableNumber = tableNumber;
        this.rowNumber = rowNumber;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The table comes first and the row second, matching the constructor;
            // WriteSettingsTableRequest uses the same two leading fields before its value.
            os.write(BytesUtils.integerToBytes(tableNumber));
            os.write(28);
            os.write(BytesUtils.integerToBytes(rowNumber));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public ReadTableResponse parseResponse(byte[] data) {
        ReadTableResponse response = new ReadTableResponse();
        response.parse(data);
        return response;
    }
}
