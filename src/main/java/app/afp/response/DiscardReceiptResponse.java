/*
 * Parses the DISCARD_RECEIPT reply; the base parse validates framing, command code and error code,
 * while parseFields deliberately keeps no data.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду: {@link Command#DISCARD_RECEIPT}
 */
public class DiscardReceiptResponse extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public DiscardReceiptResponse() {
        super(Command.DISCARD_RECEIPT);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
