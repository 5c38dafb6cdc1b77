/*
 * Validates the ENTRY_PAY_CASH reply through the base parse; any data fields returned by the
 * device are ignored by the empty parseFields.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду: {@link Command#ENTRY_PAY_CASH}
 */
public class EntryPayCashResponse extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public EntryPayCashResponse() {
        super(Command.ENTRY_PAY_CASH);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
