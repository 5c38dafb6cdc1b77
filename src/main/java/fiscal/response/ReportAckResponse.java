/*
 * Reply matched against the REPORT command code; parseFields reads nothing, so only the frame
 * checks apply.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class ReportAckResponse extends PortResponse
{
    public ReportAckResponse()
    {
        super(Command.REPORT);
    }

    @Override
    protected void parseFields(List<byte[]> fields)
    {
        
    }
}
