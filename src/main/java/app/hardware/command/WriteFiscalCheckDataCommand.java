/*
 * Sends one data item under WRITE_FISCAL_CHECK_DATA: the CheckDataType's type text and the data
 * string go out as two consecutive encoded fields, and the reply becomes a
 * WriteFiscalCheckDataResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.CheckDataType;
import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import app.hardware.frame.HexUtil2;
import fiscal.response.WriteFiscalCheckDataResponse;

public class WriteFiscalCheckDataCommand extends HardwareCommand {
    private CheckDataType dataType;
    private String data;

    public WriteFiscalCheckDataCommand(CheckDataType dataType, String data) {
        super(Command.WRITE_FISCAL_CHECK_DATA);
        this.dataType = dataType;
        this.data = data;
    }

    @Override
    protected byte[] buildPayload() {
        // The type field must come before the data, and a null dataType fails here with
        // NullPointerException when its type is read.
        return new FrameBuilder().addBytes(HexUtil2.encodeField(dataType.type)).addBytes(HexUtil2.encodeField(data)).build();
    }

    @Override
    public WriteFiscalCheckDataResponse parseResponse(byte[] frame) {
        WriteFiscalCheckDataResponse writeFiscalCheckDataResponse = new WriteFiscalCheckDataResponse();
        writeFiscalCheckDataResponse.parseFrame(frame);
        return writeFiscalCheckDataResponse;
    }
}
