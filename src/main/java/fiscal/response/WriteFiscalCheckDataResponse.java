/*
 * Reply to writing fiscal check data; parseFields reads no fields, so only the frame checks apply.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class WriteFiscalCheckDataResponse extends PortResponse {

    public WriteFiscalCheckDataResponse() {
        super(Command.WRITE_FISCAL_CHECK_DATA);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {

    }
}
