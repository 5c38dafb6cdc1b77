/*
 * Parses the SHIFT_OPEN reply; the base parse throws AppException on bad framing, mismatched
 * command or device error, fields ignored.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду {@link Command#SHIFT_OPEN}
 */
public class ShiftOpenResponse extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public ShiftOpenResponse() {
        super(Command.SHIFT_OPEN);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
