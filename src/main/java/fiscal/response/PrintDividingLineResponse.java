/*
 * Reply to the print dividing line command; no data fields are read, only the frame checks apply.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class PrintDividingLineResponse extends PortResponse {

    public PrintDividingLineResponse() {
        super(Command.PRINT_DIVIDING_LINE);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {

    }

}
