/*
 * Reply to opening a non-fiscal check; the first data field is decoded and kept as text in
 * openText.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.util.List;

public class OpenNonfiscalCheckResponse extends PortResponse {

    private String openText;

    public OpenNonfiscalCheckResponse() {
        super(Command.OPEN_NONFISCAL_CHECK);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        // Needs at least one field, or it throws IndexOutOfBoundsException.
        openText = HexUtil2.decodeString(fields.get(0));
    }


}
