/*
 * Reply matched against the REPORT command code; no data fields are read, only the frame checks
 * apply.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class ReportResponse extends PortResponse
{
    public ReportResponse()
    {
        super(Command.REPORT);
    }

    @Override
    protected void parseFields(List<byte[]> fields)
    {
        
    }
}
