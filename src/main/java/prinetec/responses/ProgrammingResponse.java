/*
 * Reply to PROGRAMMING: only the common header is validated by parse, and the empty readPayload
 * leaves any payload bytes unread.
 */
package prinetec.responses;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import java.io.ByteArrayInputStream;

public class ProgrammingResponse extends AbstractCommandResponse {


    public ProgrammingResponse() {
        super(Command.PROGRAMMING);
    }


    @Override
    protected void readPayload(long expectedLen, ByteArrayInputStream in) {
        // данные ответа не разбираются
    }
}
