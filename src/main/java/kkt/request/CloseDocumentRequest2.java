/*
 * Sends the close-document command with one integer field, the constructor's boolean mapped to 1
 * or 0, and hands the reply to CloseDocumentResponse2.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.CloseDocumentResponse2;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CloseDocumentRequest2 extends FiscalRequest {

    private int flag;

    public CloseDocumentRequest2(boolean flag) {
        super(Command.CLOSE_DOCUMENT);
        // true is stored as 1 and false as 0, because the field goes out through integerToBytes
        // rather than as a boolean.
        this.flag = flag ? 1 : 0;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(BytesUtils.integerToBytes(this.flag));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public CloseDocumentResponse2 parseResponse(byte[] data) {
        CloseDocumentResponse2 response = new CloseDocumentResponse2();
        response.parse(data);
        return response;
    }
}
