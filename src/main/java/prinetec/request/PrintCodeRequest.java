/*
 * Asks the device to print a barcode of the given type: the body carries the type code, the text
 * length and the text in CP866, and the reply becomes a PrintCodeResponse.
 */
package prinetec.request;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;
import com.melrinia.cashdesk.hardware.prinetec.enums.BarcodeType;

import codec.BinaryUtils;

import prinetec.responses.PrintCodeResponse;

import java.io.ByteArrayOutputStream;

public class PrintCodeRequest extends Request2 {
    private String text;
    private BarcodeType type;

    public PrintCodeRequest(BarcodeType type, String text) {
        super(Command.PRINT_CODE);
        this.type = type;
        this.text = text;
    }

    @Override // prinetec.request.Request2
    protected int bodyLength() {
        // Two bytes of type code, two of length and one byte per character, e.g. "12345" gives 9.
        return this.text.length() + 4;
    }

    @Override // prinetec.request.Request2
    protected byte[] bodyBytes() {
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        ms.write(BinaryUtils.toLittleEndianBytes(this.type.code, 2), 0, 2);
        ms.write(BinaryUtils.toLittleEndianBytes(this.text.length(), 2), 0, 2);
        // CP866 is a single-byte code page, so the character count equals the number of encoded
        // bytes written.
        ms.write(BinaryUtils.toCp866Bytes(this.text), 0, this.text.length());
        return ms.toByteArray();
    }

    @Override // prinetec.request.Request2
    public PrintCodeResponse parseResponse(byte[] data) {
        PrintCodeResponse response = new PrintCodeResponse();
        response.parse(data);
        return response;
    }
}
