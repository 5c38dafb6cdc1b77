/*
 * Parses the OPEN_DOCUMENT reply; the base parse validates framing, command code and error code,
 * and no fields are kept.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду: {@link Command#OPEN_DOCUMENT}
 */
public class OpenDocumentResponse extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public OpenDocumentResponse() {
        super(Command.OPEN_DOCUMENT);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
