/*
 * Reply to WRITE_MESSAGE: parse checks only the shared header, and the empty readPayload leaves
 * any payload bytes unread.
 */
package prinetec.responses;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import java.io.ByteArrayInputStream;

public class WriteMessageResponse extends AbstractCommandResponse {

    public WriteMessageResponse() {
        super(Command.WRITE_MESSAGE);
    }

    @Override
    protected void readPayload(long len, ByteArrayInputStream in) {
        // данные ответа не разбираются
    }
}
