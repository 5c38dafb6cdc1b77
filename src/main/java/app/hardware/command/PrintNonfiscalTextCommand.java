/*
 * Sends one text string under the PRINT_TEXT_IN_NONFISCAL_CHECK code, placed as a single field
 * through HexUtil2.encodeField, and parses the reply into a PrintTextResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import app.hardware.frame.HexUtil2;
import fiscal.response.PrintTextResponse;

public class PrintNonfiscalTextCommand extends HardwareCommand {
    /**
     * The text is final, so an instance always sends the same line, and each further line needs a
     * new command.
     */
    private final String text;

    public PrintNonfiscalTextCommand(String text) {
        super(Command.PRINT_TEXT_IN_NONFISCAL_CHECK);
        this.text = text;
    }

    @Override
    protected byte[] buildPayload() {
        return new FrameBuilder()
                .addBytes(HexUtil2.encodeField(text))
                .build();
    }

    @Override
    public PrintTextResponse parseResponse(byte[] frame) {
        PrintTextResponse printTextResponse = new PrintTextResponse();
        printTextResponse.parseFrame(frame);
        return printTextResponse;
    }
}
