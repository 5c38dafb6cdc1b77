/*
 * Opens a non-fiscal check, where the constructor flag chooses between a two-byte payload and an
 * empty one, and parses the reply into an OpenNonfiscalCheckResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.OpenNonfiscalCheckResponse;

public class OpenNonfiscalCheckCommand extends HardwareCommand {
    private boolean printHeader;

    /**
     *
     * @param printHeader если true, передаётся '1' и 0x09, иначе пустые данные
     */
    public OpenNonfiscalCheckCommand(boolean printHeader) {
        super(Command.OPEN_NONFISCAL_CHECK);
        this.printHeader = printHeader;
    }

    @Override
    protected byte[] buildPayload() {
        if (printHeader) {
            return new byte[]{0x30+1, 9};
        }
        // With printHeader false, the frame's length field is exactly 42.
        return new byte[0];
    }

    @Override
    public OpenNonfiscalCheckResponse parseResponse(byte[] frame) {
        OpenNonfiscalCheckResponse res = new OpenNonfiscalCheckResponse();
        res.parseFrame(frame);
        return res;
    }
}
