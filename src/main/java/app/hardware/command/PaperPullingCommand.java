/*
 * Feeds paper in a given mode: the int mode is written as its decimal text in a single encoded
 * field, and the reply is parsed into a PaperPullingResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import app.hardware.frame.HexUtil2;
import fiscal.response.PaperPullingResponse;

public class PaperPullingCommand extends HardwareCommand {
    private int mode;

    public PaperPullingCommand(int mode) {
        super(Command.PAPER_PULLING);
        this.mode = mode;
    }

    @Override
    protected byte[] buildPayload() {
        // String.valueOf gives the full decimal form, so 12 becomes "12" and -1 becomes "-1",
        // unlike the one-byte digits other commands use.
        return new FrameBuilder().addBytes(HexUtil2.encodeField(String.valueOf(mode))).build();
    }

    @Override
    public PaperPullingResponse parseResponse(byte[] frame) {
        PaperPullingResponse paperPullingResponse = new PaperPullingResponse();
        paperPullingResponse.parseFrame(frame);
        return paperPullingResponse;
    }
}
