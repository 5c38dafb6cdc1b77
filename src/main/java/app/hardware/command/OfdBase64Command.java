/*
 * Sends a binary block under OFD_OPERATIONS. The payload is the number 4, the tag, the number and
 * count values, and the data as standard Base64 text, and the reply is parsed into an
 * OfdOperationsEmptyResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.google.common.io.BaseEncoding;
import app.hardware.frame.FrameBuilder;
import fiscal.response.OfdOperationsEmptyResponse;

public class OfdBase64Command extends HardwareCommand {
    private String tag;
    private Integer number;
    private Integer count;
    private byte[] data;

    public OfdBase64Command(String tag, Integer number, Integer count, byte[] data) {
        super(Command.OFD_OPERATIONS);
        this.tag = tag;
        this.number = number;
        this.count = count;
        this.data = data;
    }

    @Override
    protected byte[] buildPayload() {
        // Guava's base64() pads its output to a multiple of four characters, so the bytes {1, 2}
        // become "AQI=".
        return new FrameBuilder().addNumber(4).addString(tag).addNumber(number).addNumber(count)
                .addString(BaseEncoding.base64().encode(data)).build();
    }

    @Override
    public OfdOperationsEmptyResponse parseResponse(byte[] frame) {
        OfdOperationsEmptyResponse response = new OfdOperationsEmptyResponse();
        response.parseFrame(frame);
        return response;
    }
}
