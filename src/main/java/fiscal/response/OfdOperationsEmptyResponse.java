/*
 * Reply to the OFD operations command with no data read; parseFields ignores every field, so only
 * the frame checks apply.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class OfdOperationsEmptyResponse extends PortResponse {

    public OfdOperationsEmptyResponse() {
        super(Command.OFD_OPERATIONS);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        // пустой
    }
}
