/*
 * Reply matched against PRINT_TEXT_IN_NONFISCAL_CHECK; no data fields are read, only the frame
 * checks apply.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class PrintTextResponse extends PortResponse {

    public PrintTextResponse() {
        super(Command.PRINT_TEXT_IN_NONFISCAL_CHECK);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {

    }

}
