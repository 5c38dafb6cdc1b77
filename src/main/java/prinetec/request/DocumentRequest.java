/*
 * Sends a fiscal document: the body is the document's own byte form, the declared body length is
 * the document length plus 4, and the reply is decoded into a DocumentResponse.
 */
package prinetec.request;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import fiscal.FiscalDocument;

import prinetec.responses.DocumentResponse;

public class DocumentRequest extends Request2 {
    private FiscalDocument payload;

    public DocumentRequest(FiscalDocument doc) {
        super(Command.DOCUMENT);
        this.payload = doc;
    }

    @Override // prinetec.request.Request2
    protected int bodyLength() {
        // encode adds 3 more for the frame's length field, e.g. a document length of 20 gives 24
        // here and 27 in the frame.
        return this.payload.length() + 4;
    }

    @Override // prinetec.request.Request2
    protected byte[] bodyBytes() {
        return this.payload.toBytes();
    }

    @Override // prinetec.request.Request2
    public DocumentResponse parseResponse(byte[] data) {
        DocumentResponse response = new DocumentResponse();
        response.parse(data);
        return response;
    }
}
