/*
 * Sends a programming request: parameter, value and an optional extra string are encoded as three
 * consecutive fields, and the reply is parsed into a ProgrammingResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import app.hardware.frame.HexUtil2;
import fiscal.response.ProgrammingResponse;

public class ProgrammingCommand extends HardwareCommand {
    private String parameter;
    private String value;
    private String extra;

    public ProgrammingCommand(String parameter, String value) {
        // The two-argument form delegates with extra set to null, so the third field is still
        // built from a null string.
        this(parameter, value, null);
    }

    /**
     *
     * @param parameter Параметр
     */
    public ProgrammingCommand(String parameter, String value, String extra) {
        super(Command.PROGRAMMING);
        this.parameter = parameter;
        this.value = value;
        this.extra = extra;
    }

    @Override
    protected byte[] buildPayload() {
        // String.valueOf turns a null value into the text "null", while a non-null value passes
        // through unchanged.
        return new FrameBuilder().addBytes(HexUtil2.encodeField(parameter)).addBytes(HexUtil2.encodeField(String.valueOf(value)))
                .addBytes(HexUtil2.encodeField(extra)).build();
    }

    @Override
    public ProgrammingResponse parseResponse(byte[] frame) {
        ProgrammingResponse programmingResponse = new ProgrammingResponse();
        programmingResponse.parseFrame(frame);
        return programmingResponse;
    }
}
