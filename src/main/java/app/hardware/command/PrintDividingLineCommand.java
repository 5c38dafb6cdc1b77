/*
 * Prints a dividing line, sending the style as one digit byte followed by the byte 9, so style 2
 * gives {0x32, 9}, and the reply becomes a PrintDividingLineResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.PrintDividingLineResponse;

public class PrintDividingLineCommand extends HardwareCommand {
    private int style;

    public PrintDividingLineCommand(int style) {
        super(Command.PRINT_DIVIDING_LINE);
        this.style = style;
    }

    @Override
    protected byte[] buildPayload() {
        return new byte[]{(byte)(style + 0x30), 9};
    }

    @Override
    public PrintDividingLineResponse parseResponse(byte[] frame) {
        PrintDividingLineResponse response = new PrintDividingLineResponse();
        response.parseFrame(frame);
        return response;
    }
}
