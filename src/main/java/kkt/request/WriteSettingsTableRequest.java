/*
 * Writes one value into a settings table entry: the table number and row number as integers, then
 * the value as text through toCp866Bytes, each followed by separator 28, with the reply parsed
 * into WriteSettingsTableResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.WriteSettingsTableResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WriteSettingsTableRequest extends FiscalRequest {

    private int tableNumber;

    private int rowNumber;

    private String value;

    public WriteSettingsTableRequest(int tableNumber, int rowNumber, String value) {
        super(Command.WRITE_SETTINGS_TABLE);
        this.tableNumber = tableNumber;
        this.rowNumber = rowNumber;
        this.value = value;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(BytesUtils.integerToBytes(tableNumber));
            os.write(28);
            os.write(BytesUtils.integerToBytes(rowNumber));
            os.write(28);
            // The value is always sent as text, so a numeric setting must be formatted into the
            // string by the caller; for example, a row holding 5 is given the string "5".
            os.write(BytesUtils.toCp866Bytes(value));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public WriteSettingsTableResponse parseResponse(byte[] data) {
        WriteSettingsTableResponse response = new WriteSettingsTableResponse();
        response.parse(data);
        return response;
    }
}
