/*
 * Reply to CHECK_TAPE: parse checks only the shared header, and the empty readPayload leaves any
 * payload bytes unread.
 */
package prinetec.responses;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import java.io.ByteArrayInputStream;

public class CheckTapeResponse extends AbstractCommandResponse {


    public CheckTapeResponse() {
        super(Command.CHECK_TAPE);
    }

    @Override
    protected void readPayload(long expectedLen, ByteArrayInputStream in) {
        // данные ответа не разбираются
    }

}
