/*
 * Reply to PRINT_CODE: parse checks only the shared header, and the empty readPayload leaves any
 * remaining payload bytes unread.
 */
package prinetec.responses;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import java.io.ByteArrayInputStream;

public class PrintCodeResponse extends AbstractCommandResponse {


    public PrintCodeResponse() {
        super(Command.PRINT_CODE);
    }

    @Override
    protected void readPayload(long expectedLen, ByteArrayInputStream in) {
        // данные ответа не разбираются
    }
}
