/*
 * Opens a document on the device: sends the DocumentType mask, a mode value and the operator name,
 * each closed by separator 28, then one more separator for an empty trailing field. The reply is
 * parsed into OpenDocumentResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.DocumentType;

import app.afp.response.OpenDocumentResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OpenDocumentRequest2 extends FiscalRequest {

    private int documentMask;

    private int mode;

    private String operatorName;

    public OpenDocumentRequest2(DocumentType type, String operatorName, int jp) {
        super(Command.OPEN_DOCUMENT);
        this.documentMask = type.getMask();
        // The mode is fixed at 1 for every instance; no constructor argument sets it.
        this.mode = 1;
        this.operatorName = operatorName;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(BytesUtils.integerToBytes(documentMask));
            os.write(28);
            os.write(BytesUtils.integerToBytes(mode));
            os.write(28);
            os.write(BytesUtils.toCp866Bytes(this.operatorName));
            os.write(28);
            // This second separator in a row ends an empty fourth field, so the block finishes
            // with two 28 bytes.
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public OpenDocumentResponse parseResponse(byte[] data) {
        OpenDocumentResponse response = new OpenDocumentResponse();
        response.parse(data);
        return response;
    }
}
