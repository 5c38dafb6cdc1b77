/*
 * Queries printer state with a parameterless PRINTER_STATE command and parses the reply into
 * PrinterStateResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.PrinterStateResponse;

public class PrinterStateRequest extends FiscalRequest {

    public PrinterStateRequest() {
        super(Command.PRINTER_STATE);
    }

    @Override
    protected byte[] encodeParams() {
        // With null, toBytes appends ETX and the checksum right after the command code.
        return null;
    }

    @Override
    public PrinterStateResponse parseResponse(byte[] data) {
        PrinterStateResponse response = new PrinterStateResponse();
        response.parse(data);
        return response;
    }
}
