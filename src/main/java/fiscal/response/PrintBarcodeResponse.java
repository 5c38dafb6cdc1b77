/*
 * Reply to the print barcode command; no data fields are read, only the frame checks apply.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class PrintBarcodeResponse extends PortResponse {

    public PrintBarcodeResponse() {
        super(Command.PRINT_BARCODE);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {

    }
}
