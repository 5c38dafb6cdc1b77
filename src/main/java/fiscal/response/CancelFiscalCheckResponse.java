/*
 * Response for the cancel-fiscal-check command; PortResponse.parseFrame validates the frame, and
 * parseFields reads no data fields from it.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class CancelFiscalCheckResponse extends PortResponse
{

    public CancelFiscalCheckResponse()
    {
        super(Command.CANCEL_FISCAL_CHECK);
    }

    @Override
    protected void parseFields(List<byte[]> fields)
    {

    }

}
