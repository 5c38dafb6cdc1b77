/*
 * Prints one line of text: the text converted by toCp866Bytes and then the font size as an
 * integer, each followed by separator 28, with the reply parsed into PrintTextResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.PrintTextResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PrintTextRequest extends FiscalRequest {

    private final String text;

    private final int fontSize;

    public PrintTextRequest(String text, int fontSize) {
        super(Command.PRINT_TEXT);
        this.text = text;
        this.fontSize = fontSize;    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(BytesUtils.toCp866Bytes(text));
            os.write(28);
            // The font size follows the text; swapping these writes would put the number in the
            // first field.
            os.write(BytesUtils.integerToBytes(fontSize));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public PrintTextResponse parseResponse(byte[] data) {
        PrintTextResponse response = new PrintTextResponse();
        response.parse(data);
        return response;
    }
}
