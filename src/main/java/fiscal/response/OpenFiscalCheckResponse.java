/*
 * Reply to opening a fiscal check; no data fields are read, so only frame validation applies.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class OpenFiscalCheckResponse extends PortResponse {

    public OpenFiscalCheckResponse() {
        super(Command.OPEN_FISCAL_CHECK);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {

    }

}
