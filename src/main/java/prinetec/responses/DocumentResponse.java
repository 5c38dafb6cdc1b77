/*
 * Reply to DOCUMENT: only the common header is validated by parse, and the empty readPayload
 * leaves any payload bytes unread.
 */
package prinetec.responses;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import java.io.ByteArrayInputStream;

public class DocumentResponse extends AbstractCommandResponse {


    public DocumentResponse() {
        super(Command.DOCUMENT);
    }

    @Override
    protected void readPayload(long expectedLen, ByteArrayInputStream in) {
        // данные ответа не разбираются
    }
}
