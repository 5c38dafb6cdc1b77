/*
 * Parses the reply to CLOSE_DOCUMENT; success means the base parse found matching framing, command
 * code and no error, and reply fields are discarded.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду: {@link Command#CLOSE_DOCUMENT}
 */
public class CloseDocumentResponse2 extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public CloseDocumentResponse2() {
        super(Command.CLOSE_DOCUMENT);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
