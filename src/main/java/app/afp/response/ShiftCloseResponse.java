/*
 * Parses the SHIFT_CLOSE reply; success means the base parse passed, and returned fields are
 * ignored by the empty parseFields.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду: {@link Command#SHIFT_CLOSE}
 */
public class ShiftCloseResponse extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public ShiftCloseResponse() {
        super(Command.SHIFT_CLOSE);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
