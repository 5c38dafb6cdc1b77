/*
 * Reply to closing a non-fiscal check; parseFields keeps the first data field as decoded text.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.util.List;

public class CloseNonfiscalCheckResponse extends PortResponse {

    private String checkText;

    public CloseNonfiscalCheckResponse() {
        super(Command.CLOSE_NONFISCAL_CHECK);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        // Throws IndexOutOfBoundsException when the frame carries no data fields.
        checkText = HexUtil2.decodeString(fields.get(0));
    }

}
