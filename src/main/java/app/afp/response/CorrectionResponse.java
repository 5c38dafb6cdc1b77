/*
 * Handles the CORRECTION reply, which carries nothing this class keeps; parse throws AppException
 * on bad framing, wrong command or error code.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду: {@link Command#CORRECTION}
 */
public class CorrectionResponse extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public CorrectionResponse() {
        super(Command.CORRECTION);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
