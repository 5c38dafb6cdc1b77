/*
 * Reply to the paper pulling command; parseFields reads nothing, so success means the frame passed
 * validation.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class PaperPullingResponse extends PortResponse
{
    public PaperPullingResponse()
    {
        super(Command.PAPER_PULLING);
    }

    @Override
    protected void parseFields(List<byte[]> fields)
    {

    }
}
