/*
 * Sends a typed message of raw bytes: the body is the message type code, the data length and the
 * data itself, and the reply is decoded into a WriteMessageResponse.
 */
package prinetec.request;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;
import com.melrinia.cashdesk.hardware.prinetec.enums.MessageType;

import codec.BinaryUtils;

import prinetec.responses.WriteMessageResponse;

import java.io.ByteArrayOutputStream;

public class WriteMessageRequest extends Request2 {
    private byte[] data;
    private MessageType type;

    public WriteMessageRequest(MessageType type, byte[] data) {
        super(Command.WRITE_MESSAGE);
        this.type = type;
        this.data = data;
    }

    @Override // prinetec.request.Request2
    protected int bodyLength() {
        // Two bytes of type, two of length and the data, e.g. 10 bytes of data give 14 here and a
        // frame length field of 17.
        return this.data.length + 4;
    }

    @Override // prinetec.request.Request2
    protected byte[] bodyBytes() {
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        ms.write(BinaryUtils.toLittleEndianBytes(this.type.code, 2), 0, 2);
        // The data length goes in two little-endian bytes, the same layout as the type code before
        // it.
        ms.write(BinaryUtils.toLittleEndianBytes(this.data.length, 2), 0, 2);
        byte[] bArr = this.data;
        ms.write(bArr, 0, bArr.length);
        return ms.toByteArray();
    }

    @Override // prinetec.request.Request2
    public WriteMessageResponse parseResponse(byte[] data) {
        WriteMessageResponse response = new WriteMessageResponse();
        response.parse(data);
        return response;
    }
}
