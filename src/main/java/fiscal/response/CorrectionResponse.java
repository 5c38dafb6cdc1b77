/*
 * Reply to the correction command; only PortResponse's frame checks apply, and no data fields are
 * read.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class CorrectionResponse extends PortResponse {

    public CorrectionResponse() {
        super(Command.CORRECTION);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {

    }

}
